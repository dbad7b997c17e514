package app.barcode;

import g7.i_2;
import g7.j_2;

import v4.b_2;

/**
 * Barcode detector factory method.
 */
final class DetectorFactory extends j_2<b_2> implements f7.a_2<b_2> {
	/**
	 * Single shared factory instance passed in BarcodeScanProcessor.
	 */
	public static final DetectorFactory INSTANCE = new DetectorFactory();

	DetectorFactory() {
		super(0);
	}

	@Override
	public final b_2 d() {
		com.google.firebase.ml.vision.a_2 options = com.google.firebase.ml.vision.a_2.a();
		b_2 detector = options.c();
		i_2.e(detector, "getInstance().visionBarcodeDetector");
		return detector;
	}
}
