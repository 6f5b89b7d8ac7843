/*
 * A model for a centered cell with a title, subtitle, body, colour resource, three text styles, an
 * optional divider type and two FieldsValidityModel detail blocks. Property callbacks keep
 * hasTitle and hasBody in step with title and body. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. readDetailState and writeDetailState share the layout
 * of each detail block, and detailState always comes before extraDetailState.
 */
package nz.co.belretro.droidbanking.styleguide.cells.centeredcell

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.databinding2.FieldsValidityModel
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.text.SGTextType
import nz.co.belretro.droidbusinessbanking.R
import lib.text.StringChecks

class SGCellCenteredModel : SGCellModel {
    var detailState = FieldsValidityModel()

    var title: ObservableField<String> = ObservableField<String>()
    /**
     * This is derived state that TitleHasValueCallback sets. It is never parcelled and is
     * recomputed when title is restored.
     */
    var hasTitle = ObservableBoolean()

    var subtitle: ObservableField<String> = ObservableField<String>()
    /**
     * Holds a colour resource id that starts as R.color.SG_Blue. Restoring from a parcel
     * overwrites it with the stored int.
     */
    val colorRes: ObservableInt
    var body: ObservableField<CharSequence>
    var hasBody = ObservableBoolean()
    val titleType: ObservableField<SGTextType> = ObservableField<SGTextType>(SGTextType.SGTextName)
    val headerType: ObservableField<SGTextType> = ObservableField<SGTextType>(SGTextType.SGTextHeroHeader)
    val footerType: ObservableField<SGTextType> = ObservableField<SGTextType>(SGTextType.SGTextName)
    var extraDetailState = FieldsValidityModel()
    /**
     * Null means no divider type. writeToParcel stores null as the string "NULL".
     */
    @JvmField
    var dividerType: SGCellDividerType? = null

    constructor() {
        colorRes = ObservableInt(R.color.SG_Blue)
        body = ObservableField()
        // View type id of the centered cell
        viewType = 19
        // Once registered, every later title.set recomputes hasTitle. With no title ever set,
        // hasTitle keeps its default of false.
        title.addOnPropertyChangedCallback(TitleHasValueCallback(this))
        body.addOnPropertyChangedCallback(BodyHasValueCallback(this))
    }

    constructor(parcel: Parcel) : super(parcel) {
        colorRes = ObservableInt(R.color.SG_Blue)
        body = ObservableField()
        viewType = 19
        // The callbacks are registered before the reads below, so restoring title and body also
        // sets hasTitle and hasBody.
        title.addOnPropertyChangedCallback(TitleHasValueCallback(this))
        body.addOnPropertyChangedCallback(BodyHasValueCallback(this))
        title.set(parcel.readString())
        subtitle.set(parcel.readString())
        colorRes.set(parcel.readInt())
        // TextUtils.CHAR_SEQUENCE_CREATOR pairs with TextUtils.writeToParcel in writeToParcel, so
        // spans in the body survive the round trip.
        body.set(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))
        titleType.set(parcel.readSerializable() as SGTextType)
        headerType.set(parcel.readSerializable() as SGTextType)
        footerType.set(parcel.readSerializable() as SGTextType)
        // "NULL" marks a missing divider type
        val `val` = parcel.readString()
        if ("NULL" != `val`) {
            // valueOf throws IllegalArgumentException if the stored string is not a constant name.
            dividerType = SGCellDividerType.valueOf(`val`!!)
        }
        readDetailState(parcel, detailState)
        readDetailState(parcel, extraDetailState)
    }

    override fun getDividerType(): SGCellDividerType? {
        return dividerType
    }

    class TitleHasValueCallback(private val model: SGCellCenteredModel) : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(observable: Observable, i: Int) {
            // The flag is recomputed from the current title on every notification, whatever
            // property id i carries.
            model.hasTitle.set(StringChecks.hasValue(model.title.get()))
        }
    }

    class BodyHasValueCallback(private val model: SGCellCenteredModel) : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(observable: Observable, i: Int) {
            model.hasBody.set(StringChecks.hasValue(model.body.get()))
        }
    }

    /**
     * The field order here must match writeDetailState exactly. Otherwise every later read,
     * including the second block, is misaligned.
     */
    fun readDetailState(parcel: Parcel, state: FieldsValidityModel) {
        state.primaryText.set(parcel.readString())
        state.imageResource.set(parcel.readInt())
        state.numericValue.set(parcel.readInt())
        state.secondaryText.set(parcel.readString())
        state.tertiaryText.set(parcel.readString())
        state.quaternaryText.set(parcel.readString())
        // The flag is stored as a single byte. For example, a valid state is written as 1 and read
        // back as 1 != 0, which gives true.
        state.isValid.set(parcel.readByte().toInt() != 0)
    }

    fun writeDetailState(parcel: Parcel, state: FieldsValidityModel) {
        parcel.writeString(state.primaryText.get())
        parcel.writeInt(state.imageResource.get())
        parcel.writeInt(state.numericValue.get())
        parcel.writeString(state.secondaryText.get())
        parcel.writeString(state.tertiaryText.get())
        parcel.writeString(state.quaternaryText.get())
        parcel.writeByte((if (state.isValid.get()) 1 else 0).toByte())
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // viewType goes first. After super(parcel), the parcel constructor reads the fields
        // starting from title.
        out.writeInt(viewType)
        out.writeString(title.get())
        out.writeString(subtitle.get())
        out.writeInt(colorRes.get())
        TextUtils.writeToParcel(body.get(), out, flags)
        out.writeSerializable(titleType.get())
        out.writeSerializable(headerType.get())
        out.writeSerializable(footerType.get())
        // For example, a null dividerType is written as "NULL" and leaves the field null on
        // restore. A set value is written with toString.
        if (dividerType != null) {
            out.writeString(dividerType!!.toString())
        } else {
            out.writeString("NULL")
        }
        // detailState must be written before extraDetailState, because the constructor reads them
        // in that order.
        writeDetailState(out, detailState)
        writeDetailState(out, extraDetailState)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SGCellCenteredModel> = object : Parcelable.Creator<SGCellCenteredModel> {
            override fun createFromParcel(parcel: Parcel): SGCellCenteredModel {
                // All restoring happens in the Parcel constructor, so CREATOR only delegates to
                // it.
                return SGCellCenteredModel(parcel)
            }

            override fun newArray(size: Int): Array<SGCellCenteredModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
