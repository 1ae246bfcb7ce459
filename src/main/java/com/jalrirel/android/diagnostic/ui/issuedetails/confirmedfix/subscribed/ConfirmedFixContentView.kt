/*
 * Shows a main fix with an optional cost line and a bulleted list of other fixes, filled either
 * from Identifix models or from plain strings. The layout is inflated into this frame at
 * construction, and each child view is looked up by id on every property access. When the list of
 * other fixes is empty, both setters hide the other-fixes title and image boxes.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.identifix.models.Identifix
import com.jalrirel.android.utils.BulletedAdapter

class ConfirmedFixContentView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {

  init {
    // Must run before any setter is called, because the view properties below search for their
    // children inside this inflated layout.
    inflate(context, R.layout.view_confirmed_fix_content, this)
  }

  private val mainFixTitle: TextView
    get() = findViewById<TextView>(R.id.main_fix_title)

  private val mainFixCost: TextView
    get() = findViewById<TextView>(R.id.main_fix_cost)

  private val otherFixesImageBox: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.other_fixes_image_box)

  private val otherFixesTitleBox: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.other_fixes_title_box)

  private val otherFixesList: ListView
    get() = findViewById<ListView>(R.id.other_fixes_list)

  private val listLayoutId: Int
    get() = R.layout.item_other_confirmed_fix

  fun setIdentifix(mainFix: Identifix, otherFixes: List<Identifix>) {
    mainFixTitle.text = mainFix.name
    // A null result means the fix has no cost estimate, so the cost line is removed from the
    // layout rather than left blank.
    if (toMainCostString(mainFix) == null) {
      mainFixCost.visibility = View.GONE
    } else {
      mainFixCost.visibility = View.VISIBLE
      mainFixCost.text = toMainCostString(mainFix)
    }

    if (otherFixes.isNotEmpty()) {
      // Each entry pairs the name with its price range through the colon format string, or is just
      // the name when no estimate exists.
      val otherFixTexts = otherFixes.map {
        val costEstimate = it.costEstimate
        if (costEstimate != null) {
          resources.getString(
              R.string.colon,
              it.name,
              costEstimate.toPriceRangeString(),
          )
        } else it.name
      }
      otherFixesList.adapter = BulletedAdapter(context, listLayoutId, otherFixTexts)
    } else {
      otherFixesTitleBox.visibility = View.GONE
      otherFixesImageBox.visibility = View.GONE
    }
  }

  fun setLegacy(mainFix: String, otherFixes: List<String>) {
    mainFixTitle.text = mainFix
    // Legacy fixes carry no cost data, so the cost line is always hidden.
    mainFixCost.visibility = View.GONE

    if (otherFixes.isNotEmpty()) {
      otherFixesList.adapter = BulletedAdapter(context, listLayoutId,
        otherFixes)
    } else {
      otherFixesTitleBox.visibility = View.GONE
      otherFixesImageBox.visibility = View.GONE
    }
  }

  // Returns null when there is no cost estimate.
  fun toMainCostString(identifix: Identifix): String? {
    return identifix.costEstimate?.let {
      val cost = resources.getString(R.string.cost)
      resources.getString(R.string.colon, cost, it.toPriceRangeString())
    }
  }
}
