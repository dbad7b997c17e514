/*
 * Runs barcode detection on frames passed in by BaseFrameProcessor and publishes the raw value of
 * the first barcode found to a LiveData supplied by the caller. The detector is built lazily
 * through DetectorFactory the first time detect or stop needs it, and the same one is then reused
 * for every frame. Each successful result resets the overlay to show the frame's bitmap. Failures
 * are only logged.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.camera.BitmapGraphic;
import app.camera.FrameMetadata;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 获取条码扫描结果。
 */
public final class BarcodeScanProcessor extends BaseFrameProcessor<List<? extends FirebaseVisionBarcode>> {

	private static final String TAG = "BarcodeScanProc";

	private final MutableLiveData<String> resultData;
	/**
	 * Kotlin's lazy runs DetectorFactory.INSTANCE on the first getValue call, so constructing this
	 * processor does not build a detector.
	 */
	private final Lazy<FirebaseVisionBarcodeDetector> detector = LazyKt.lazy(DetectorFactory.INSTANCE);

	public BarcodeScanProcessor(MutableLiveData<String> resultData) {
		Intrinsics.checkNotNullParameter(resultData, "resultData");
		this.resultData = resultData;
	}

	private final FirebaseVisionBarcodeDetector getDetector() {
		return detector.getValue();
	}

	@Override
	protected Task<List<? extends FirebaseVisionBarcode>> detect(FirebaseVisionImage image) {
		Intrinsics.checkNotNullParameter(image, "image");

		// The raw cast is needed because Java generics are invariant: the detector's task over a
		// list of FirebaseVisionBarcode is not a task over the wildcard list this class declares
		// as its result type.
		Task<List<? extends FirebaseVisionBarcode>> task = (Task) getDetector().detectInImage(image);
		Intrinsics.checkNotNullExpressionValue(task, "detector.detectInImage(image)");
		return task;
	}

	@Override
	protected void onSuccess(Bitmap bitmap, List<? extends FirebaseVisionBarcode> results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
		Intrinsics.checkNotNullParameter(results, "results");
		Intrinsics.checkNotNullParameter(frameMetadata, "frameMetadata");
		Intrinsics.checkNotNullParameter(graphicOverlay, "graphicOverlay");

		// Old graphics are cleared for every result. A null bitmap leaves the overlay empty.
		graphicOverlay.clearGraphics();

		if (bitmap != null) {
			graphicOverlay.addGraphic(new BitmapGraphic(graphicOverlay, bitmap));
		}

		// Only the first barcode is used, and any others in the frame are ignored. With no
		// barcodes, nothing is posted and the overlay is not invalidated.
		Iterator<? extends FirebaseVisionBarcode> iterator = results.iterator();
		if (iterator.hasNext()) {
			FirebaseVisionBarcode barcode = iterator.next();

			// postValue hands the value to observers on the main thread. If several posts happen
			// before that runs, observers see only the last one.
			resultData.postValue(barcode.getRawValue());

			// postInvalidate may be called from any thread and schedules a redraw of the overlay.
			graphicOverlay.postInvalidate();
		}
	}

	@Override
	protected void onError(Exception exception) {
		Intrinsics.checkNotNullParameter(exception, "e");
		Log.e(TAG, Intrinsics.stringPlus("Barcode detection failed ", exception));
	}

	@Override
	public void stop() {
		try {
			// close declares IOException. It is logged and not rethrown, so stop itself never
			// throws it.
			getDetector().close();
		} catch (IOException e) {
			Log.e(TAG, Intrinsics.stringPlus("Exception thrown while trying to close Barcode Detector: ", e));
		}
	}
}
