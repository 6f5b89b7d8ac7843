/*
 * Shows a list of currency rates in a RecyclerView, optionally followed by one footer row. Callers
 * fill the public items list and the footer field. getItemCount and getItemViewType treat every
 * position past the items as the footer, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. Rate rows colour the rate text in two parts and load a flag
 * drawable named after the currency code, rounding its corners when the corner-radius dimension is
 * above zero.
 */
package app.fxrates.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.fxrates.model.FxRateItem
import app.fxrates.model.FxRateViewState
import java.util.Locale
import nz.co.belretro.droidbusinessbanking.R

class FxRatesAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Rate rows in display order; position n binds items[n].
     */
    @JvmField var items: MutableList<FxRateItem> = mutableListOf()
    /**
     * When non-null, this adds one extra row after all items; null means there is no footer.
     */
    @JvmField var footer: FxRateViewState? = null

    /**
     * For example, 5 items plus a footer give 6 rows, and position 5 is then the footer.
     */
    override fun getItemCount() = items.size.let {
        if (this.footer == null) it else it + 1
    }
    /**
     * Any position at or beyond items.size is the footer, so the footer is always the last row.
     */
    override fun getItemViewType(position: Int) = if (position >= this.items.size) VIEW_TYPE_FOOTER else VIEW_TYPE_RATE
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when(viewType) {
        VIEW_TYPE_FOOTER -> LayoutInflater.from(parent.context).run {
            val layout = inflate(R.layout.fxrates_footer_list_item, parent, false)
            FooterViewHolder(layout)
        }
        
        else -> LayoutInflater.from(parent.context).run {
            val layout = inflate(R.layout.fxrates_list_item, parent, false)
            RateViewHolder(layout)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.getItemViewType(position) == VIEW_TYPE_FOOTER && this.footer != null) {
            val holder1 = holder as FooterViewHolder
            val model = this.footer!!
            // The footer shows its label and shows the separator only when the model's visible
            // flag is true.
            holder1.titleView.text = model.label
            holder1.separatorView.visibility = if (!model.visible) View.GONE else View.VISIBLE
            return
        }

        if (this.getItemViewType(position) == VIEW_TYPE_RATE) {
            val holder1 = holder as RateViewHolder
            val model = this.items[position]
            holder1.currencyView.text = model.currencyCode

            val rate = model.formattedRate
            // The last character gets its own colour
            val decimalPlaces = if (rate.length >= 1) 1 else 0
            // A rate of one or more characters is split into the characters before the last one
            // and the last character; an empty rate takes the else branch with a single text
            // colour.
            if (decimalPlaces > 0) {
                val formattedRate = SpannableString(rate)
                val leftPartRate = formattedRate.length - decimalPlaces

                val decimalPlacesColor = context.resources.getColor(model.textColorRes)
                val leftPartRateColor = context.resources.getColor(model.backgroundColorRes)

                // For "1.2345", characters 0 to 4 take the textColorRes colour and character 5
                // takes the backgroundColorRes colour.
                formattedRate.setSpan(ForegroundColorSpan(decimalPlacesColor), 0, leftPartRate, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                formattedRate.setSpan(ForegroundColorSpan(leftPartRateColor), leftPartRate, formattedRate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder1.rateView.text = formattedRate
            } else {
                holder1.rateView.setTextColor(context.resources.getColor(model.textColorRes))
                holder1.rateView.text = rate
            }

            // For currency code USD, this looks up a drawable named flag_usd in the app package;
            // getIdentifier returns 0 when no such drawable exists, which selects the empty flag.
            val flagName: String = "flag_" + model.currencyCode.lowercase(Locale.getDefault())
            val flagResId: Int = context.resources.getIdentifier(flagName, "drawable", context.packageName)
            
            if(flagResId == 0)
                holder1.flagView.setImageResource(R.drawable.ic_flag_empty)
            else {
                val originalBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, flagResId)
                var roundedBitmap = Bitmap.createBitmap(originalBitmap!!)

                val bitmapRoundRadius = context.resources.getDimensionPixelSize(R.dimen.FXRates_Flag_CornerRadius)
                val res = context.resources
                val radius = bitmapRoundRadius
                var output: Bitmap? = roundedBitmap
                // Rounds the flag's corners; when memory runs out no bitmap is shown
                if (radius > 0) {
                    output = null

                    try {
                        // An opaque rounded rectangle the size of the flag is drawn first; the
                        // SRC_IN mode then keeps flag pixels only inside that shape, so the
                        // corners stay transparent.
                        output = Bitmap.createBitmap(roundedBitmap!!.width,
                                roundedBitmap.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(output)
                        val paint = Paint()
                        val rect = Rect(0, 0, roundedBitmap.getWidth(),
                                roundedBitmap.getHeight())
                        val rectF = RectF(rect)
                        val roundPx = radius.toFloat()
                        paint.setAntiAlias(true)
                        canvas.drawARGB(0, 0, 0, 0)
                        paint.setColor(0xFF424242.toInt())
                        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
                        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                        canvas.drawBitmap(roundedBitmap, rect, rect, paint)

                        // The source bitmap is recycled because only the rounded output is used
                        // from here on.
                        if (roundedBitmap !== output) {
                            roundedBitmap!!.recycle()
                        }
                    } catch (e: OutOfMemoryError) {
                        output = null
                    }

                }
                // With a radius of 0, the unrounded bitmap is shown; when output is null, the
                // drawable has no bitmap to draw.
                val flagDrawable: Drawable = BitmapDrawable(res, output)
                holder1.flagView.setImageDrawable(flagDrawable)
            }
        }
    }

    class RateViewHolder(view: View) : ViewHolder(view) {
        val currencyView = view.findViewById<TextView>(R.id.FXRateListItem_CurrencyTextView)!!
        val rateView = view.findViewById<TextView>(R.id.FXRateListItem_RateTextView)!!
        val flagView = view.findViewById<ImageView>(R.id.FXRateListItem_FlagImageView)!!
    }

    class FooterViewHolder(view: View) : ViewHolder(view) {
        /**
         * The font is set once when the holder is created, not on every bind.
         */
        val titleView = view.findViewById<TextView>(R.id.FXRateFooterListItem_TitleTextView)!!.apply {
            this.typeface = ResourcesCompat.getFont(view.context, R.font.serranopro_regular)
        }
        val separatorView = view.findViewById<View>(R.id.FXRateFooterListItem_Separator)!!
    }

    companion object {
        /**
         * These values are returned by getItemViewType and checked in onCreateViewHolder; any type
         * other than the footer inflates a rate row.
         */
        const val VIEW_TYPE_RATE = 0
        const val VIEW_TYPE_FOOTER = 1
    }
}
