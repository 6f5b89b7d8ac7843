/*
 * Holds the data for a basic search row: a divider type, a factory that builds its text view, and
 * observable text and gravity. Copying writes the model into a Parcel, rewinds it and reads it
 * back through CREATOR. That makes writeToParcel and createFromParcel the only copy path, so the
 * two must agree on field order.
 */
package nz.co.belretro.droidbanking.styleguide.cells.search

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.databinding.ObservableField
import java.io.Serializable
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel

open class SGCellBasicSearchModel constructor(
    val cellDividerType: SGCellDividerType,
    val textViewFactory: (Context) -> View
) : SGCellModel() {

    init {
        viewType = 26
    }

    val text = ObservableField<CharSequence>("")
    val gravity = ObservableField<Int>()

    override fun clone(): SGCellBasicSearchModel {
        // Parcel.obtain draws from a pool, so the recycle below hands it back once the copy is
        // built.
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)

        //reset the parcel location back to the start so we can read it
        parcel.setDataPosition(0)
        val model = CREATOR.createFromParcel(parcel)

        parcel.recycle()

        return model
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel: divider name, factory,
        // text, gravity.
        out.writeString(cellDividerType.name)
        out.writeSerializable(textViewFactory as Serializable)

        // A CharSequence that is already Serializable is written as is. Any other, such as a
        // styled Spanned, is flattened with toString, so the copy keeps the characters but not the
        // styling.
        out.writeSerializable(text.get()?.let { it as? Serializable ?: it.toString() } as Serializable)
        out.writeValue(gravity.get())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SGCellBasicSearchModel> {
            override fun createFromParcel(parcel: Parcel): SGCellBasicSearchModel {
                // A missing name falls back to FullWidth.
                val dividerType = SGCellDividerType.valueOf(parcel.readString() ?: SGCellDividerType.FullWidth.name)
                val textViewFactory = parcel.readSerializable() as (Context) -> View
                val row = SGCellBasicSearchModel(dividerType, textViewFactory)

                row.text.set(parcel.readSerializable() as CharSequence)
                // readValue pairs with writeValue, so an unset gravity comes back as null.
                row.gravity.set(parcel.readValue(Int::class.java.classLoader) as Int?)
                return row
            }

            override fun newArray(size: Int): Array<SGCellBasicSearchModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
