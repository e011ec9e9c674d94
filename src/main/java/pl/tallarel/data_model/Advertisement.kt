/*
 * Holds one advertisement as a Realm object that Gson can also fill from JSON, with each
 * SerializedName key naming the matching server field. The private fields are read and written
 * only through the getter and setter pairs.
 */
package pl.tallarel.data_model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

import java.io.Serializable

open class Advertisement : RealmObject(), Serializable {

    @SerializedName("ImageUrl")
    private var imageUrl: String = ""
    /**
     * Stays 0 when the JSON has no Order key.
     */
    @SerializedName("Order")
    private var order: Int = 0
    @SerializedName("RedirectUrl")
    private var redirectUrl: String = ""

    fun getImageUrl(): String {
        return imageUrl
    }

    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
    }

    fun getRedirectUrl(): String {
        return redirectUrl
    }

    fun setRedirectUrl(redirectUrl: String) {
        this.redirectUrl = redirectUrl
    }

    fun getOrder(): Int {
        return order
    }

    fun setOrder(order: Int) {
        this.order = order
    }
}
