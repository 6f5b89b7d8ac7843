/*
 * Measures a view pager whose height follows the view of the fragment on the current page, unless
 * the parent fixes the height. The constructor registers a page-change listener that receives this
 * pager.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentPagerAdapter
import ui.tabs.MeasuredPagerPageListener
import kotlin.math.min

class SGMeasuredViewPager(context: Context, attrs: AttributeSet) : SGViewPager(context, attrs) {
    init {
        addOnPageChangeListener(MeasuredPagerPageListener(this))
    }

    // Sizes the pager to the height of the current page's view unless the height is fixed.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The adapter must be a FragmentPagerAdapter, or the cast throws. If the fragment from
        // getItem for currentItem has no view yet, the height falls to 0 unless the spec is
        // EXACTLY.
        val fragmentPagerAdapter = adapter as FragmentPagerAdapter
        val currentIndex = currentItem
        val currentFragment = fragmentPagerAdapter.getItem(currentIndex)
        val view = currentFragment.view
        view?.measure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        var height: Int
        // With EXACTLY 400 the height is 400 whatever the page needs. With AT_MOST 500, a page
        // that measures 320 gives 320 and one that measures 700 gives 500. With UNSPECIFIED, the
        // page's measured height is used unchanged.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize
        } else {
            height = view?.measuredHeight ?: 0
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = min(height, heightSpecSize)
            }
        }
        setMeasuredDimension(width, height)
    }
}
