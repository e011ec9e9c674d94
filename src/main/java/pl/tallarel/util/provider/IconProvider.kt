/*
 * Maps a payment method name to its drawable resource after trimming and uppercasing it, so "
 * visa" and "Visa" both match.
 */
package pl.tallarel.util.provider

import androidx.annotation.DrawableRes
import pl.tallarel.R
import java.util.Locale

/**
 * Unknown names return defaultResId, or -1 when no default is given.
 */
@DrawableRes
fun getIconForPaymentMethod(type: String, @DrawableRes defaultResId: Int? = null) =
    when (type.trim().uppercase(Locale.getDefault())) {
        "VISA" -> R.drawable.ic_visa_new
        "CHINAUNIONPAY" -> R.drawable.ic_unionpay
        "DISCOVER" -> R.drawable.ic_discover
        "MAESTRO" -> R.drawable.ic_maestro
        "DINERS", "DINERSCLUB" -> R.drawable.ic_diners
        "JCB" -> R.drawable.ic_jcb
        "AMEX" -> R.drawable.ic_amex
        "MASTERCARD" -> R.drawable.ic_master
        "BLIK" -> R.drawable.img_blik2
        "GOOGLEPAY" -> R.drawable.img_google_pay2
        else -> defaultResId ?: -1
    }
