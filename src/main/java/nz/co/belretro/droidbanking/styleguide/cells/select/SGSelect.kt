/*
 * Draws a segmented selector: a row of equal-width text options over a sliding thumb background,
 * kept in step with an SGSelectModel's items and selectedIndex. bind registers two observers. List
 * changes rebuild the option views through refreshOptions, and outside changes to selectedIndex
 * move the selection without animation. Selections go through selectIndex, which restyles the old
 * and new option, moves or animates the thumb, and writes the index back with its observer briefly
 * removed so the write does not loop. Touches either drag the thumb, snapping to the nearest
 * option on release, or tap an option directly.
 */
package nz.co.belretro.droidbanking.styleguide.cells.select

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import ui.cell.holder.CellViewHolder
import app.ui.cell.list.view.holder.anim.ThumbAnimationListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType
import nz.co.belretro.droidbusinessbanking.R

class SGSelect : SGCellBase<SGSelectModel> {
    internal var model: SGSelectModel? = null
    private lateinit var selectedView: TextView
    private var animator: ValueAnimator? = null

    /**
     * Gesture phase for the current touch: 0 until movement passes the touch slop, 1 while
     * dragging the thumb horizontally, 2 once a vertical scroll has ended the drag.
     */
    private var touchState: Int = 0
    /**
     * True when the touch began inside the thumb's hit rectangle; only then does movement drag the
     * thumb.
     */
    private var pressed: Boolean = false
    /**
     * Thumb x at touch-down. It is added to the finger's travel so the thumb moves by the drag
     * distance rather than jumping to the finger.
     */
    private var touchOffset: Float = 0.toFloat()

    private val optionsContainer: LinearLayout
    private val thumb: FrameLayout
    private val touchSlop: Int
    private var downPoint = Pair(0f, 0f)
    private val hitRect = Rect()

    private val selectionCallback: Observable.OnPropertyChangedCallback
    private val listCallback: ObservableList.OnListChangedCallback<ObservableList<String>>

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        this.optionsContainer = LinearLayout(context)
        this.thumb = FrameLayout(context)
        val configuration = ViewConfiguration.get(context)
        this.touchSlop = configuration.scaledTouchSlop

        thumb.background = ContextCompat.getDrawable(context, R.drawable.sg_select_bg)

        // The thumb is added before the options container, so it is drawn underneath the option
        // text.
        addView(thumb, ViewGroup.LayoutParams(0, 0))
        addView(optionsContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val padding = context.resources.getDimension(R.dimen.SG_Padding2x).toInt()
        setPadding(padding, padding, padding, padding)

        selectionCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                model?.let {
                    // Outside changes to the index select it without animation but still move the
                    // thumb.
                    it.selectedIndex?.let { selectedIndex -> selectWithDefaults(this@SGSelect, selectedIndex.get(), false) }
                }
            }
        }

        listCallback = object : ObservableList.OnListChangedCallback<ObservableList<String>>() {
            override fun onChanged(sender: ObservableList<String>?) {
                refreshOptions()
            }

            override fun onItemRangeChanged(sender: ObservableList<String>?, i: Int, i1: Int) {
                refreshOptions()
            }

            override fun onItemRangeInserted(sender: ObservableList<String>?, i: Int, i1: Int) {
                refreshOptions()
            }

            override fun onItemRangeMoved(sender: ObservableList<String>?, i: Int, i1: Int, i2: Int) {
                refreshOptions()
            }

            override fun onItemRangeRemoved(sender: ObservableList<String>?, i: Int, i1: Int) {
                refreshOptions()
            }
        }
    }

    /**
     * Updates the selected index without firing the selection callback.
     */
    private fun setSelectedIndexNoCallback(index: Int) {
        model?.let {
            // Removing the observer before the set keeps selectionCallback from calling
            // selectIndex again for a change that selectIndex itself made.
            it.selectedIndex.removeOnPropertyChangedCallback(selectionCallback)
            it.selectedIndex.set(index)
            it.selectedIndex.addOnPropertyChangedCallback(selectionCallback)
        }
    }

    public override fun bind(model: SGSelectModel) {
        this.model = model
        model.selectedIndex.addOnPropertyChangedCallback(selectionCallback)
        model.items.addOnListChangedCallback(listCallback)
        refreshOptions()
    }

    /**
     * Returns the child whose horizontal centre is nearest x, or 0 when there are no options; ties
     * keep the lower index because the test is strict. With three 100-pixel options at 0, 100 and
     * 200, the centres are 50, 150 and 250, so x = 120 gives distances 70, 30 and 130 and returns
     * 1.
     */
    fun indexAtX(x: Float): Int {
        var index = 0
        var distance = width
        for (i in 0 until optionsContainer.childCount) {
            val option = optionsContainer.getChildAt(i)
            val viewCenter = option.x.toInt() + option.width / 2
            val deltaX = Math.abs(x.toInt() - viewCenter)
            if (deltaX < distance) {
                distance = deltaX
                index = i
            }
        }
        return index
    }

    /**
     * Turns a finger x into a thumb x by adding the drag distance since touch-down to the thumb's
     * start position, then limiting it to the padded content area. With width 400, padding 16 and
     * a 120-pixel thumb the range is 16 to 264. Starting at 16 with the finger at 100 and moving
     * to 350 gives 266, clamped to 264.
     */
    fun clampThumbX(x: Float): Float {
        val maxX = (width - paddingRight - thumb.width).toFloat()
        val minX = paddingLeft.toFloat()
        return min(maxX, max(minX, x - downPoint.first + touchOffset))
    }

    fun moveThumb(x: Float) {
        thumb.x = clampThumbX(x)
        val index = indexAtX(thumb.x + thumb.width / 2)
        val chosenView = optionsContainer.getChildAt(index) as TextView
        // Selecting only when the option changes limits restyling and model writes to once per
        // crossing. updateThumb is false so the drag position is not overwritten by a snap.
        if (chosenView != selectedView) {
            selectWithDefaults(this, index, updateThumb = false)
        }
    }

    override fun getDividerType(): SGCellDividerType = SGCellDividerType.None

    fun selectIndex(index: Int, animate: Boolean, updateThumb: Boolean) {
        if (optionsContainer.childCount == 0) return
        // Resets the previously selected option to the regular font and colour before the new one
        // is bolded.
        selectedView.let {
            it.setTextColor(ContextCompat.getColor(context, R.color.SG_Midblue))
            it.typeface = ResourcesCompat.getFont(context, R.font.serranopro_regular)
        }
        val chosenView = optionsContainer.getChildAt(index) as TextView
        if (updateThumb) {
            // The thumb takes the chosen option's size, so it only matches once that view has been
            // measured.
            thumb.layoutParams.width = chosenView.width
            thumb.layoutParams.height = chosenView.height
            if (animate) {
                if (animator?.isRunning == true) {
                    animator?.cancel()
                }
                val animator = ValueAnimator.ofFloat(thumb.translationX, chosenView.x)
                animator.addUpdateListener(ThumbAnimationListener(this))
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 300
                animator.start()
                this.animator = animator
            } else {
                thumb.translationX = chosenView.x
            }
        }
        chosenView.typeface = ResourcesCompat.getFont(context, R.font.serranopro_bold)
        setSelectedIndexNoCallback(index)
        selectedView = chosenView
    }

    fun refreshOptions() {
        model?.let {
            // Adds or removes option views so their count equals the item count; existing views
            // are reused and only their text is reset. With 5 views and 3 items the difference is
            // -2, so the first two views are removed.
            val difference = it.items.size - optionsContainer.childCount
            if (difference != 0) {
                if (difference > 0) {
                    for (i in 0 until difference) {
                        val context = context
                        val textView = TextView(context)
                        textView.gravity = Gravity.CENTER
                        textView.setTextColor(ContextCompat.getColor(context, R.color.SG_Midblue))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.SG_TextSize_Small))
                        textView.maxLines = 1
                        textView.ellipsize = TextUtils.TruncateAt.END
                        val padding = getResources().getDimension(R.dimen.SG_Padding1x).toInt()
                        textView.setPadding(0, padding, 0, padding)
                        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.weight = 1f
                        optionsContainer.addView(textView, layoutParams)
                    }
                } else {
                    for (i in 0 until Math.abs(difference)) {
                        optionsContainer.removeViewAt(0)
                    }
                }
            }
            for (i in 0 until it.items.size) {
                val options = optionsContainer.getChildAt(i) as TextView
                options.text = it.items[i]
            }
            if (optionsContainer.childCount > 0) {
                // An index past the end, for example after items shrink, resets to defaultIndex
                // without notifying the observer.
                if (it.selectedIndex.get() >= optionsContainer.childCount) {
                    setSelectedIndexNoCallback(defaultIndex)
                }
                selectedView = optionsContainer.getChildAt(it.selectedIndex.get()) as TextView
                // Selection is deferred with post and runs without animation. The thumb is then
                // sized and placed from option views on a later pass, not from views just added
                // and not yet laid out.
                optionsContainer.post(SelectedViewRestorer(it, this))
            }
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        refreshOptions()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model?.let {
            it.selectedIndex.removeOnPropertyChangedCallback(selectionCallback)
            it.items.removeOnListChangedCallback(listCallback)
        }
    }

    /**
     * Always returns true, so this view receives the whole gesture after ACTION_DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint = Pair(event.x, event.y)
                touchOffset = thumb.x
                thumb.getHitRect(hitRect)
                pressed = hitRect.contains(event.x.toInt(), event.y.toInt())
                touchState = 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressed) {
                    when (touchState) {
                        // Whichever axis first passes the touch slop decides the gesture.
                        // Horizontal starts a drag and stops parents from intercepting; vertical
                        // ends the drag.
                        0 -> if (abs(event.x - downPoint.first) > touchSlop) {
                            // User has swiped horizontally
                            requestDisallowInterceptTouchEvent(true)
                            touchState = 1
                            moveThumb(event.x)
                        } else if (abs(event.y - downPoint.second) > touchSlop) {
                            // User has scrolled
                            pressed = false
                            touchState = 2
                            // On a vertical scroll the option under the finger is selected with
                            // animation, and the thumb no longer follows the finger.
                            selectWithDefaults(this, indexAtX(event.x), true)
                        }
                        1 -> moveThumb(event.x)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressed) {
                    // A drag, or a press that started on the thumb, ends by snapping to the option
                    // under the thumb's centre, even on cancel.
                    thumb.x = clampThumbX(event.x)
                    val index = indexAtX(thumb.x + thumb.width / 2)
                    selectWithDefaults(this, index, true)
                } else if (event.action != MotionEvent.ACTION_CANCEL) {
                    // A tap that began off the thumb selects the option nearest the finger; a
                    // cancel of such a touch selects nothing.
                    val index = indexAtX(event.x)
                    selectWithDefaults(this, index, true)
                }
                pressed = false
            }
        }

        return true
    }

    internal class SGSelectCellBinder(cell: SGCellBase<SGSelectModel>, itemClickListener: CellViewHolder.ItemClickListener?) : CellViewHolder(cell, itemClickListener)

    /**
     * Captures the model at post time and, when run, reselects its current index without
     * animation.
     */
    internal class SelectedViewRestorer(private val model: SGSelectModel, private val select: SGSelect) : Runnable {
        override fun run() {
            selectWithDefaults(select, model.selectedIndex.get(), false)
        }
    }

    companion object {
        const val defaultIndex = 0

        internal fun selectWithDefaults(select: SGSelect, index: Int, animate: Boolean = true, updateThumb: Boolean = true) {
            select.selectIndex(index, animate, updateThumb)
        }
    }
}
