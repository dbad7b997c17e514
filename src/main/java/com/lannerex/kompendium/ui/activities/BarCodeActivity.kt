/*
 * Scans barcodes through a camera preview and, when a trimmed scan is exactly 13 characters long
 * and matches a product, opens MainActivity with that product's code. createCameraSource builds
 * the camera source and attaches a BarcodeScanProcessor that posts scanned strings into
 * resultData. onCreate observes resultData and passes each value to onBarCodeScanned. Manifest
 * permissions are checked before the camera is created or started. The preview is stopped on pause
 * and on item selection, started again on resume, and the source is released on destroy.
 */
package com.lannerex.kompendium.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.barcode.BarcodeScanProcessor
import app.exception.MlException
import camera.CameraSource
import com.lannerex.android.kompendium.R
import com.lannerex.kompendium.ui.tools.barcode.common.CameraSourcePreview
import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay
import com.lannerex.kompendium.util.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.repository.KompendiumFacade
import java.io.IOException

class BarCodeActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Null until createCameraSource runs, and set back to null when starting fails, so the next
     * start builds a new source.
     */
    private var cameraSource: CameraSource? = null
    private lateinit var resultData: MutableLiveData<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before createCameraSource so that the BarcodeScanProcessor receives an
        // initialized resultData; reading the lateinit field earlier would throw.
        resultData = SingleLiveEvent()
        setContentView(R.layout.activity_bar_code)
        if (allPermissionsGranted()) {
            createCameraSource()
        } else {
            requestMissingPermissions()
        }
        // With the activity as owner, scanned values reach onBarCodeScanned only while the
        // activity is at least started.
        resultData.observe(this) { onBarCodeScanned(it) }
    }

    public override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
    }

    /**
     * Synchronized on the activity instance. It stops the running preview first, then re-attaches
     * the processor and restarts the preview, or asks for the permissions that are missing.
     */
    @Synchronized
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        findViewById<CameraSourcePreview>(ViewIds.cameraPreview).stop()
        if (allPermissionsGranted()) {
            createCameraSource()
            startCameraSource()
        } else {
            requestMissingPermissions()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    override fun onPause() {
        super.onPause()
        findViewById<CameraSourcePreview>(ViewIds.cameraPreview).stop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.i(TAG, "Permission granted!")
        // Only creates the source here; starting it is left to startCameraSource, which runs from
        // onResume.
        if (allPermissionsGranted()) createCameraSource()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // startCameraSource builds a source itself when none exists, so resume works after a
        // failed start.
        if (allPermissionsGranted()) startCameraSource()
    }

    //Methods
    private fun allPermissionsGranted(): Boolean {
        // Returns false at the first requested permission that is not granted and skips null
        // entries; an empty list counts as all granted.
        for (permission in getRequestedPermissions())
            if (permission != null && !isPermissionGranted(this, permission))
                return false
        return true
    }

    private fun createCameraSource() {
        // Keeps an existing source; only the frame processor is replaced on each call.
        if (cameraSource == null) cameraSource =
            CameraSource(this, findViewById<GraphicOverlay>(ViewIds.graphicOverlay))
        try {
            // An MlException is logged and swallowed, leaving the source without this processor.
            cameraSource?.setMachineLearningFrameProcessor(BarcodeScanProcessor(resultData))
        } catch (e: MlException) {
            Log.e(TAG, "can not create camera source")
        }
    }

    /**
     * Reads the permissions declared in the manifest. A missing or empty array, or any exception,
     * gives an empty array, so allPermissionsGranted returns true and requestMissingPermissions
     * asks for nothing.
     */
    private fun getRequestedPermissions(): Array<String?> =
        try {
            packageManager
                .getPackageInfo(
                    packageName,
                    PackageManager.GET_PERMISSIONS
                )
                .requestedPermissions
                ?.takeIf { it.isNotEmpty() }
                ?: arrayOf()
        } catch (e: Exception) {
            arrayOf()
        }

    private fun onBarCodeScanned(ean: String) {
        // Example: " 4006381333931 " trims to 13 characters and goes to the product lookup; a
        // 12-character code shows the not-found toast in the else branch.
        val code = ean.trim()
        if (code.length == 13) GlobalScope.launch {
            // The lookup runs in GlobalScope, outside the activity's lifecycle, and await suspends
            // until the facade's result is ready.
            val product = KompendiumFacade.getProductForBarCode(code).await()
            if (null == product)
                // The toast is shown from a coroutine on Dispatchers.Main because the lookup
                // coroutine runs on a background dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        applicationContext,
                        R.string.msg_bar_code_not_found,
                        Toast.LENGTH_SHORT
                    ).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            else {
                findViewById<CameraSourcePreview>(ViewIds.cameraPreview).stop()
                val resultIntent = Intent(this@BarCodeActivity, MainActivity::class.java)
                // MainActivity receives the product code under the extra key "ccode".
                resultIntent.putExtra(
                    "ccode",
                    product.code
                )
                startActivity(resultIntent)
            }
        }
        else {
            Toast.makeText(
                applicationContext,
                R.string.msg_bar_code_not_found,
                Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            resultData = SingleLiveEvent()
        }
    }

    private fun startCameraSource() {
        // Rebuilds the source when an earlier failed start has set it to null.
        if (cameraSource == null) createCameraSource()
        val source: CameraSource? = cameraSource
        try {
            // These null checks only log, and the start call below still runs.
            if (findViewById<CameraSourcePreview>(ViewIds.cameraPreview) == null) Log.d(
                TAG,
                "resume: Preview is null"
            )
            if (findViewById<GraphicOverlay>(ViewIds.graphicOverlay) == null) Log.d(
                TAG,
                "resume: graphOverlay is null"
            )
            // createCameraSource above replaces a source that was released
            // after an earlier failure. Only IOException is caught here.
            findViewById<CameraSourcePreview>(ViewIds.cameraPreview)
                .start(source!!, findViewById<GraphicOverlay>(ViewIds.graphicOverlay))
        } catch (e: IOException) {
            Log.e(TAG, "Unable to start camera source.", e)
            // Releasing the source and clearing the field makes the next startCameraSource create
            // a new one.
            source?.release()
            cameraSource = null
        }
    }

    private fun requestMissingPermissions() {
        // Collects only the permissions that are not yet granted and asks for them in one request
        // with request code 1; nothing is requested when the list is empty.
        ArrayList<String>().apply {
            for (permission in getRequestedPermissions())
                if (permission != null && !isPermissionGranted(this@BarCodeActivity, permission))
                    add(permission)
            if (isNotEmpty())
                ActivityCompat.requestPermissions(this@BarCodeActivity, this.toTypedArray(), 1)
        }
    }

    companion object {
        private const val TAG = "BarCodeActivity"

        /**
         * Wraps checkSelfPermission and logs the outcome of each check.
         */
        private fun isPermissionGranted(context: Context, permission: String): Boolean {
            val result: Boolean =
                (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            if (result) Log.i(TAG, "Permission granted: $permission")
            else Log.i(TAG, "Permission NOT granted: $permission")
            return result
        }
    }

}
