/*
 * Plain holder for a product's type, id and price as strings.
 */
package com.velridor.netanalyzer.model

class SubscriptionElement (
     var productType: String,
     var productId: String,
     var productPrice: String
)
