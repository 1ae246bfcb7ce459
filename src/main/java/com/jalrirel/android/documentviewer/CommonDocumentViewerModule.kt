package com.jalrirel.android.documentviewer

import org.kodein.di.Kodein

/**
 * Nothing in this tree resolves a binding of this feature yet; the module is imported by CommonModule.
 */
val CommonDocumentViewerModule = Kodein.Module("CommonDocumentViewerModule") {
}
