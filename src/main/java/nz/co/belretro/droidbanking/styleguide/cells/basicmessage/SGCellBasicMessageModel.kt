/*
 * A cell model for a message row that holds observable text and gravity, a divider type, and a
 * function that builds the row's view from a Context. The init block fixes its view type id.
 * writeToParcel writes the divider name, the factory, the text and the gravity, and CREATOR reads
 * them back in that same order to rebuild a model.
 */
package nz.co.belretro.droidbanking.styleguide.cells.basicmessage

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.databinding.ObservableField
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import java.io.Serializable

open class SGCellBasicMessageModel(
        val cellDividerType: SGCellDividerType = SGCellDividerType.FullWidth,
        val textViewFactory: (Context) -> View) : SGCellModel() {

    /**
     * These are observable fields, so a bound view refreshes whenever set is called on them.
     */
    val text = ObservableField<CharSequence>()
    val gravity = ObservableField<Int>()

    init {
        // View type id of the basic message cell
        viewType = 21
    }

    /**
     * Write order must match createFromParcel: divider name, factory, text, then gravity.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cellDividerType.name)
        out.writeSerializable(textViewFactory as Serializable)
        // The text is turned into a plain String, so any spans in the CharSequence are not
        // written. A null text stays null through the safe call.
        out.writeSerializable(text.get()?.toString())
        // writeValue keeps a null gravity distinct from 0, and readValue gives the null back.
        out.writeValue(gravity.get())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SGCellBasicMessageModel> = object : Parcelable.Creator<SGCellBasicMessageModel> {
            override fun createFromParcel(parcel: Parcel): SGCellBasicMessageModel {
                // The model is rebuilt through the primary constructor, so init sets viewType
                // again instead of reading it from the parcel.
                val model = SGCellBasicMessageModel(
                        SGCellDividerType.valueOf(parcel.readString()!!),
                        parcel.readSerializable() as (Context) -> View)
                model.text.set(parcel.readSerializable() as CharSequence?)
                model.gravity.set(parcel.readValue(Int::class.javaPrimitiveType!!.classLoader) as Int?)
                return model
            }

            override fun newArray(size: Int): Array<SGCellBasicMessageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
