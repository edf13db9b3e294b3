// Stand-in for the photo-editor SDK's state manager: settings and states kept in one SettingsList.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.reflect.KProperty

open class StateObservable {
    internal var stateHandler: SettingsList? = null

    open fun hasNonDefaults() = false

    fun <T : StateObservable> getStateModel(type: Class<T>): T = stateHandler!!.getSettingsModel(type)

    fun dispatchEvent(event: String) {
        stateHandler?.dispatchEvent(event)
    }
}

open class ImglyState : StateObservable() {
    open val product: IMGLYProduct
        get() = IMGLYProduct.PESDK

    open fun onCreate() {}
}

/** Settings whose values are kept per instance, by property name, and written to a Parcel. */
open class ImglySettings @JvmOverloads constructor(parcel: Parcel? = null) : StateObservable(), Parcelable {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val values = parcel?.readHashMap(javaClass.classLoader) as HashMap<String, Any?>? ?: HashMap()

    fun <T : StateObservable> getSettingsModel(type: Class<T>) = getStateModel(type)

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeMap(values)

    override fun describeContents() = 0

    /** A value with its default; setting it sends [event] when one is given. */
    class ValueImp<T>(
        private val default: T,
        type: Class<*>,
        revertStrategy: RevertStrategy,
        flag: Boolean,
        private val event: String? = null
    ) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(owner: ImglySettings, property: KProperty<*>): T =
            if (property.name in owner.values) owner.values[property.name] as T else default

        operator fun setValue(owner: ImglySettings, property: KProperty<*>, value: T) {
            owner.values[property.name] = value
            event?.let(owner::dispatchEvent)
        }
    }
}

/** One model a class, made on first request; its listeners get the models' events. */
class SettingsList {
    private val models = HashMap<Class<*>, StateObservable>()
    private val listeners = ArrayList<(String) -> Unit>()

    fun <T : StateObservable> getSettingsModel(type: Class<T>): T = type.cast(
        models.getOrPut(type) { type.getDeclaredConstructor().newInstance().also { it.stateHandler = this } }
    )!!

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    internal fun dispatchEvent(event: String) = listeners.forEach { it(event) }

    /** Hands this very list to an activity of the same process. */
    private class Holder(val list: SettingsList) : Binder()

    fun toBundle() = Bundle().apply { putBinder(KEY, Holder(this@SettingsList)) }

    companion object {
        private const val KEY = "SETTINGS_LIST"

        @JvmStatic
        fun from(intent: Intent) = (intent.extras!!.getBinder(KEY) as Holder).list
    }
}
