/*
 * Supplies the barcode detector for a Kotlin lazy: invoke asks the default FirebaseVision instance
 * for a barcode detector. BarcodeScanProcessor passes the shared INSTANCE to LazyKt.lazy, so
 * invoke runs once per processor, on first access.
 */
package app.barcode;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Barcode detector factory method.
 */
final class DetectorFactory extends Lambda<FirebaseVisionBarcodeDetector> implements Function0<FirebaseVisionBarcodeDetector> {
	public static final DetectorFactory INSTANCE = new DetectorFactory();

	DetectorFactory() {
		// Arity 0, matching Function0, whose invoke takes no arguments.
		super(0);
	}

	@Override
	public final FirebaseVisionBarcodeDetector invoke() {
		FirebaseVision firebaseVision = FirebaseVision.getInstance();
		FirebaseVisionBarcodeDetector detector = firebaseVision.getVisionBarcodeDetector();
		Intrinsics.checkNotNullExpressionValue(detector, "getInstance().visionBarcodeDetector");
		return detector;
	}
}
