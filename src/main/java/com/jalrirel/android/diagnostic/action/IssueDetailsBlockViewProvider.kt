package com.jalrirel.android.diagnostic.action

import android.content.Context
import com.jalrirel.android.framework.controller.BaseCustomView

/** Builds the view of an issue details block. */
interface IssueDetailsBlockViewProvider {
    /**
     * The details page calls it once for each block, in the order the blocks are stacked.
     */
    fun convert(context: Context, blockAction: IssueDetailsBlockAction): BaseCustomView
}
