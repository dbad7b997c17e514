package app.barcode;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.s_2;

import app.camera.BitmapGraphic;
import app.camera.FrameMetadata;

import com.lannerex.kompendium.ui.tools.barcode.common.GraphicOverlay;

import g7.g_2;
import g7.i_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import v4.b_2;

import v6.h_2;

/**
 * 获取条码扫描结果。
 */
public final class BarcodeScanProcessor extends BaseFrameProcessor<List<? extends v4.a_2>> {

	private static final String TAG = "BarcodeScanProc";

	private final s_2<String> resultData;
	private final h_2 detector = v6.i_2.a(DetectorFactory.INSTANCE);

	static {
		new Companion(null);
	}

	public BarcodeScanProcessor(s_2<String> resultData) {
		i_2.f(resultData, "resultData");
		this.resultData = resultData;
	}

	private final b_2 getDetector() {
		return (b_2) detector.getValue();
	}

	@Override
	protected b3.h_2<List<? extends v4.a_2>> detect(y4.a_2 image) {
		i_2.f(image, "image");

		b3.h_2<List<? extends v4.a_2>> task = (b3.h_2) getDetector().b(image);
		i_2.e(task, "detector.detectInImage(image)");
		return task;
	}

	@Override
	protected void onSuccess(Bitmap bitmap, List<? extends v4.a_2> results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
		i_2.f(results, "results");
		i_2.f(frameMetadata, "frameMetadata");
		i_2.f(graphicOverlay, "graphicOverlay");

		// Cleared on every successful frame, so graphics from earlier frames never linger.
		graphicOverlay.clearGraphics();

		// Bitmap may be null; then only the overlay is cleared.
		if (bitmap != null) {
			graphicOverlay.addGraphic(new BitmapGraphic(graphicOverlay, bitmap));
		}

		Iterator<? extends v4.a_2> iterator = results.iterator();
		// Only the first result reaches resultData; later ones in the list are ignored, and with
		// no result the overlay is not invalidated.
		if (iterator.hasNext()) {
			v4.a_2 barcode = iterator.next();

			resultData.m(barcode.b());

			graphicOverlay.postInvalidate();
		}
	}

	@Override
	protected void onError(Exception exception) {
		i_2.f(exception, "e");
		Log.e(TAG, i_2.l("Barcode detection failed ", exception));
	}

	@Override
	public void stop() {
		// A failure to close is logged, not rethrown, so stop() always returns normally.
		try {
			getDetector().close();
		} catch (IOException e) {
			Log.e(TAG, i_2.l("Exception thrown while trying to close Barcode Detector: ", e));
		}
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(g_2 defaultConstructorMarker) {
			this();
		}
	}
}
