/*
 * Formats numeric strings and station data for display in Polish style.
 */
package pl.tallarel.util.extension

import android.content.Context
import pl.tallarel.R
import pl.tallarel.repository.server.response.orlen_pay.payment.PaymentTransactionOrderBaseData
import java.util.Locale

private val POLISH = Locale("pl", "PL")

/** "12.5" → "12,50 zł"; a text that is no number is shown as it is. */
fun String.formatPriceInPLN(): String = formatNumber("zł")

/** "30.1" → "30,10 l". */
fun String.formatQuantityInLiter(): String = formatNumber("l")

private fun String.formatNumber(unit: String): String {
    // Accepts either decimal separator: "12,5" and " 12.5 " both give "12,50 zł". "abc" gives "abc
    // zł".
    val number = replace(',', '.').trim().toDoubleOrNull() ?: return "$this $unit"
    // The Polish locale puts a comma before two decimals, with no grouping: 1234.5 gives "1234,50
    // l".
    return String.format(POLISH, "%.2f %s", number, unit)
}

fun PaymentTransactionOrderBaseData.getFormattedAddress(): String = "$street, $postalCode $city"

fun PaymentTransactionOrderBaseData.getFormattedStationNumberAndCity(context: Context): String =
    context.getString(R.string.station_number_and_city, formattedGasStationName, city)
