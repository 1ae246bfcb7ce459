package com.jalrirel.android.main.timeline

import org.kodein.di.Kodein

val CommonTimelineModule = Kodein.Module("CommonTimelineModule") {
}
