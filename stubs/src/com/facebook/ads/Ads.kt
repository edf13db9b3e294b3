// Stand-in for the ads SDK (an ad service is not rebuilt): a load reports loaded, a show reports displayed then dismissed.
package com.facebook.ads

import android.content.Context
import android.view.Gravity
import android.widget.TextView

interface Ad

class AdError

interface AdListener {
    fun onError(ad: Ad, adError: AdError)

    fun onAdLoaded(ad: Ad)

    fun onAdClicked(ad: Ad)

    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)

    fun onInterstitialDismissed(ad: Ad)
}

enum class AdSize(val heightDp: Int) { BANNER_HEIGHT_50(50) }

/** A plain banner of the size's height that shows the word "Ad". */
class AdView(context: Context, placementId: String, size: AdSize) : TextView(context), Ad {
    private var listener: AdListener? = null

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        height = (size.heightDp * resources.displayMetrics.density).toInt()
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() = listener?.onAdLoaded(this)

    fun destroy() {
        listener = null
    }
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null

    var isAdLoaded = false
        private set

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        isAdLoaded = true
        listener?.onAdLoaded(this)
    }

    fun show() {
        listener?.onInterstitialDisplayed(this)
        listener?.onInterstitialDismissed(this)
    }

    fun destroy() {
        listener = null
    }
}
