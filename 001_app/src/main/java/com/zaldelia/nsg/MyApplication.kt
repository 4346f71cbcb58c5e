/*
 * Sets up crash reporting before the rest of the app starts, because attachBaseContext runs before
 * onCreate. It configures ACRA to post JSON reports over HTTP with a confirmation dialog, then
 * adds custom fields for the build, values from the build.json asset and a checksum of the signing
 * key. onCreate then forces the night theme and initializes LegendManager.
 */
package com.zaldelia.nsg

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.startup.AppInitializer
import app.BuildConfig
import com.zaldelia.QuickTest.R
import com.zaldelia.legend.LegendManager
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.zip.CRC32
import org.acra.ACRA
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.DialogConfigurationBuilder
import org.acra.config.HttpSenderConfigurationBuilder
import org.acra.data.StringFormat
import org.acra.sender.HttpSender
import net.FileUtils
import org.json.JSONObject

open class MyApplication : Application() {

    /**
     * Being final, this cannot be overridden by subclasses; MultiDex is installed before any other
     * setup runs.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        ACRA.init(this, CoreConfigurationBuilder()
                .withBuildConfigClass(BuildConfig::class.java)
                .withReportFormat(StringFormat.JSON)
                .withPluginConfigurations(
                        HttpSenderConfigurationBuilder()
                                .withUri("https://crash-reports.example/cgi/acra/report")
                                .withHttpMethod(HttpSender.Method.POST)
                                .withCertificatePath("asset://additional-ssl.crt")
                                .build(),
                        DialogConfigurationBuilder()
                                .withText(getString(R.string.crash_dialog_text))
                                .withTitle(getString(R.string.app_name))
                                .build()
                )
        )
        ACRA.errorReporter.putCustomData("APP_FLAVOR", "china")
        ACRA.errorReporter.putCustomData("APP_BUILD_TYPE", "release")
        ACRA.errorReporter.putCustomData("APP_DEBUG", false.toString())
        // If build.json is missing or lacks a key, the exception is swallowed and any field not
        // yet set is left out of reports.
        try {
            JSONObject(FileUtils.readStreamToString(assets.open("build.json"))).also {
                ACRA.errorReporter.putCustomData("APP_TIMESTAMP", it.getString("timestamp"))
                ACRA.errorReporter.putCustomData("APP_LIBRARY", it.getString("libraryVersion"))
            }
        } catch (e: Exception) {

        }
        // Report a checksum of the first readable signing certificate's public key
        try {
            // When signatures is null, no certificate is checked and APP_CODE is not set.
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.let {
                // The first signature that parses as an X.509 certificate sets APP_CODE and ends
                // the loop; one that throws CertificateException is skipped.
                try_signature@ for (sig in it) try {
                    val certificateFactory = CertificateFactory.getInstance("X509")
                    val inputStream = ByteArrayInputStream(sig.toByteArray())
                    val crt = certificateFactory.generateCertificate(inputStream)
                    val publicKey = crt.publicKey.encoded
                    val crc32: CRC32? = CRC32()
                    crc32!!.update(publicKey)
                    // CRC32.value is an unsigned 32-bit number held in a Long, and toInt keeps its
                    // low 32 bits, so 4294967295 is reported as -1.
                    ACRA.errorReporter.putCustomData("APP_CODE", crc32.value.toInt().toString())
                    break@try_signature
                } catch (e: CertificateException) {
                    continue@try_signature
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {

        }

    }

    final override fun onCreate() {
        super.onCreate()
        // Night mode is fixed on, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        Log.i("app", "start android application")
        AppInitializer.getInstance(this)
        LegendManager.initialize(this)
    }

}
