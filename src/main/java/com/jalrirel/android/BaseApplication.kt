package com.jalrirel.android

import android.app.Application
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Holds the app's dependency tree, which subclasses build in onCreate under [lock]. Firebase is
 * set up from the resource values before a subclass uses it, and WorkManager starts on first use.
 */
abstract class BaseApplication : Application(), KodeinAware, Configuration.Provider {
    val lock = ReentrantLock()

    lateinit var dependencyTree: Kodein

    abstract fun createDependencyTree(): Kodein

    /**
     * Blocks while another thread holds the lock, as while the tree is built; reading before
     * dependencyTree is assigned throws.
     */
    override val kodein: Kodein
        get() = lock.withLock { dependencyTree }

    override fun onCreate() {
        super.onCreate()
        // Runs before whatever a subclass does after super.onCreate().
        FirebaseApp.initializeApp(this)
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
