/*
 * Builds a two-column comparison of what users get without and with premium by inflating a fixed
 * layout into itself. When the view is attached, it fills seven "no premium" rows and six
 * "premium" rows with string resources, each wrapped by a bullet format string. The text views are
 * found through getters that search the view tree again on every access, so they work only after
 * the layout has been inflated in init.
 */
package com.jalrirel.android.premiumsell.internal.ui.views.content

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.premiumsell.R

class PremiumSellComparisonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    /**
     * Each getter repeats the findViewById search when read and caches nothing; the ids exist only
     * once init has inflated the layout into this view.
     */
    private val noPremiumText1 get() = findViewById<TextView>(R.id.no_premium_text1)
    private val noPremiumText2 get() = findViewById<TextView>(R.id.no_premium_text2)
    private val noPremiumText3 get() = findViewById<TextView>(R.id.no_premium_text3)
    private val noPremiumText4 get() = findViewById<TextView>(R.id.no_premium_text4)
    private val noPremiumText5 get() = findViewById<TextView>(R.id.no_premium_text5)
    private val noPremiumText6 get() = findViewById<TextView>(R.id.no_premium_text6)
    private val noPremiumText7 get() = findViewById<TextView>(R.id.no_premium_text7)
    private val premiumText1 get() = findViewById<TextView>(R.id.premium_text1)
    private val premiumText2 get() = findViewById<TextView>(R.id.premium_text2)
    private val premiumText3 get() = findViewById<TextView>(R.id.premium_text3)
    private val premiumText4 get() = findViewById<TextView>(R.id.premium_text4)
    private val premiumText5 get() = findViewById<TextView>(R.id.premium_text5)
    private val premiumText6 get() = findViewById<TextView>(R.id.premium_text6)

    init {
        // Passing this as the root attaches the layout's children directly to this view, which the
        // getters above depend on.
        inflate(context, R.layout.view_premium_sell_comparison, this)
    }

    /**
     * The texts are rewritten on every attach, so a view that is detached and reattached gets the
     * same values again, read from the resources current at that moment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        noPremiumText1.text = resources.getString(R.string.premium_on_boarding_no_premium_list1).toBulletedString()
        noPremiumText2.text = resources.getString(R.string.premium_on_boarding_no_premium_list2).toBulletedString()
        noPremiumText3.text = resources.getString(R.string.premium_on_boarding_no_premium_list3).toBulletedString()
        noPremiumText4.text = resources.getString(R.string.premium_on_boarding_no_premium_list4).toBulletedString()
        noPremiumText5.text = resources.getString(R.string.premium_on_boarding_no_premium_list5).toBulletedString()
        noPremiumText6.text = resources.getString(R.string.premium_on_boarding_no_premium_list6).toBulletedString()
        noPremiumText7.text = resources.getString(R.string.premium_on_boarding_no_premium_list7).toBulletedString()
        // The premium column has six rows, one fewer than the no-premium column.
        premiumText1.text = resources.getString(R.string.premium_on_boarding_premium_list1).toBulletedString()
        premiumText2.text = resources.getString(R.string.premium_on_boarding_premium_list2).toBulletedString()
        premiumText3.text = resources.getString(R.string.premium_on_boarding_premium_list3).toBulletedString()
        premiumText4.text = resources.getString(R.string.premium_on_boarding_premium_list4).toBulletedString()
        premiumText5.text = resources.getString(R.string.premium_on_boarding_premium_list5).toBulletedString()
        premiumText6.text = resources.getString(R.string.premium_on_boarding_premium_list6).toBulletedString()
    }

    /**
     * Uses the receiver as the single format argument of R.string.bullet, so a pattern such as "•
     * %1$s" would turn "Ads" into "• Ads". Because it is a member extension, it can be called only
     * where this view is available as a receiver.
     */
    fun String.toBulletedString(): String {
        return resources.getString(R.string.bullet, this)
    }

    companion object
}
