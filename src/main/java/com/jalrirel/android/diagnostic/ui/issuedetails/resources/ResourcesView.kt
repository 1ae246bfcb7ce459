package com.jalrirel.android.diagnostic.ui.issuedetails.resources

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.presenters.BrowserLauncher

/** The resource links; each opens in the browser. Hidden when there are none. */
class ResourcesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    private val viewModel by viewModel<ResourcesViewModel> {
        arguments.slice("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
    }
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { addView(it) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposeOnDetach(viewModel.getStateStream().subscribe { state ->
            list.removeAllViews()
            visibility = if (state.resourceLinks.isEmpty()) View.GONE else View.VISIBLE
            state.resourceLinks.forEach { link ->
                list.addView(TextView(context).apply {
                    text = link.title
                    setOnClickListener { BrowserLauncher.launch(context, Uri.parse(link.url.toString())) }
                })
            }
        })
    }
}
