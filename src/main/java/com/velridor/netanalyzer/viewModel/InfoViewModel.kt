/*
 * Gathers device, Wi-Fi and cell facts into one flat list of InfoItems for the view. getInfo runs
 * getAllInfo on an IO thread, which calls the three section builders in order, and the finished
 * list is posted to LiveData from the main thread. Each subscription goes into one shared
 * CompositeDisposable, which onCleared empties so no late result reaches a cleared ViewModel.
 */
package com.velridor.netanalyzer.viewModel

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.model.InfoItem
import com.velridor.netanalyzer.model.enums.ItemType
import com.velridor.netanalyzer.util.getNetworkType
import com.velridor.netanalyzer.util.getSimState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class InfoViewModel(private val context: Application) : AndroidViewModel(context) {

    /**
     * Holds the latest full list; each getInfo run replaces it wholesale rather than appending.
     */
    val itemsLiveData = MutableLiveData<List<InfoItem>>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Can be called more than once; every call rereads all sources and adds another disposable.
     */
    fun getInfo() {
        compositeDisposable.add(getAllInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    itemsLiveData.postValue(it)
                }))
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    /**
     * The list is built synchronously inside the emitter, so all system reads run on the
     * subscribing thread, here the IO scheduler. Order is one title, then three header-led
     * sections: 1 + (1+5) + (1+5) + (1+4) = 18 rows.
     */
    private fun getAllInfo(): Single<List<InfoItem>> {
        return Single.create {
            val items = ArrayList<InfoItem>()
            items.add(InfoItem("Information", itemType = ItemType.TYPE_TITLE))
            items.add(InfoItem("Device", itemType = ItemType.TYPE_HEADER))
            items += getDeviceInfo()
            items.add(InfoItem("Wi-Fi", itemType = ItemType.TYPE_HEADER))
            items += getWifiInfo()
            items.add(InfoItem("Cell", itemType = ItemType.TYPE_HEADER))
            items += getCellInfo()
            it.onSuccess(items)
        }
    }

    /**
     * Five rows from the current connection. The first row names only the bottom separator with a
     * top background, the last passes one flag with a bottom background, and middle rows pass two
     * flags with the default background.
     */
    private fun getWifiInfo(): List<InfoItem> {
        val infoItems = ArrayList<InfoItem>()
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectionInfo = wifiManager.connectionInfo
        infoItems.add(InfoItem("SSID", connectionInfo.ssid, ItemType.TYPE_INFO, isBottomLineVisible = true, backgroundDrawable = R.drawable.list_item_top))
        // A null BSSID becomes an empty string instead of the text null.
        infoItems.add(InfoItem("BSSID", connectionInfo.bssid ?: "", ItemType.TYPE_INFO, true, true))
        // The raw Int is shown with no unit, for example 2412.
        infoItems.add(InfoItem("Frequency", connectionInfo.frequency.toString(), ItemType.TYPE_INFO, true, true))
        // The address is an Int with the first byte lowest, printed in dotted form, e.g. 192.168.1.23.
        infoItems.add(InfoItem("IP Address", Formatter.formatIpAddress(connectionInfo.ipAddress), ItemType.TYPE_INFO, true, true))
        infoItems.add(InfoItem("5GHz Band Support", if (wifiManager.is5GHzBandSupported) "Yes" else "No", ItemType.TYPE_INFO, true, backgroundDrawable = R.drawable.list_item_bottom))
        return infoItems
    }

    /**
     * Read from static Build fields, so no system service is needed; rows follow the same first,
     * middle and last pattern as the Wi-Fi section.
     */
    private fun getDeviceInfo(): List<InfoItem> {
        val infoItems = ArrayList<InfoItem>()
        infoItems.add(InfoItem("Manufacturer", Build.MANUFACTURER, ItemType.TYPE_INFO, isBottomLineVisible = true, backgroundDrawable = R.drawable.list_item_top))
        infoItems.add(InfoItem("Model", Build.MODEL, ItemType.TYPE_INFO, true, true))
        infoItems.add(InfoItem("OS Version", Build.VERSION.RELEASE, ItemType.TYPE_INFO, true, true))
        infoItems.add(InfoItem("Security Date", Build.VERSION.SECURITY_PATCH, ItemType.TYPE_INFO, true, true))
        infoItems.add(InfoItem("API Version", Build.VERSION.SDK_INT.toString(), ItemType.TYPE_INFO, true, backgroundDrawable = R.drawable.list_item_bottom))
        return infoItems
    }


    /**
     * Four rows from TelephonyManager; helper extensions turn the Int codes for network type and
     * SIM state into text.
     */
    private fun getCellInfo(): List<InfoItem> {
        val tManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val items = ArrayList<InfoItem>()
        items.add(InfoItem("Carrier", tManager.networkOperatorName, ItemType.TYPE_INFO, isBottomLineVisible = true, backgroundDrawable = R.drawable.list_item_top))
        items.add(InfoItem("Network Type", tManager.networkType.getNetworkType(), ItemType.TYPE_INFO, true, true))
        // Uppercased with the default locale, so us becomes US; an empty code stays empty.
        items.add(InfoItem("Country Code", tManager.simCountryIso.uppercase(Locale.getDefault()), ItemType.TYPE_INFO, true, true))
        items.add(InfoItem("SIM State", tManager.simState.getSimState(), ItemType.TYPE_INFO, true, backgroundDrawable = R.drawable.list_item_bottom))
        return items
    }
}
