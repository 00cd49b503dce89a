package com.velridor.netanalyzer.model.enums

enum class ItemType {TYPE_HEADER, TYPE_TITLE, TYPE_INFO}
