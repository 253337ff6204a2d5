/* Stand-in for the native library GridTransformDll: regrids an HRAP grid onto the SHG grid for
 * hec.heclib.grid.UnifiedGridLoader.HrapToShgTransform.convertHrapToShg.
 *
 * HRAP: polar stereographic over the north pole, true at 60N, standard longitude 105W, earth
 * radius 6371.2 km, mesh 4.7625 km, the pole at (401, 1601); cell (i, j) covers HRAP coordinates
 * i..i+1, j..j+1.
 * SHG: Albers equal-area conic on GRS80, standard parallels 29.5N and 45.5N, origin 23N 96W,
 * metres; cell (i, j) covers i..i+1, j..j+1 cell sizes.
 * Each SHG cell takes the value of the HRAP cell under its centre (-1.0E38 where there is none).
 * The extent is the Extract subgrid when cols and rows are given, else the SHG cells that cover
 * the HRAP grid. The cell map is computed from the projections, so the conversion table and site
 * names (where the original keeps its precomputed maps) are not read.
 * Returns 0, or -1 when the input grid has no data of its size. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define UNDEF -1.0E38f
#define RAD (3.14159265358979323846 / 180.0)

static const double A = 6378137.0, E2 = 0.0066943800229;
static double N, C, RHO0;

static double q_of(double phi)
{
	double s = sin(phi), e = sqrt(E2);
	return (1 - E2) * (s / (1 - E2 * s * s) - log((1 - e * s) / (1 + e * s)) / (2 * e));
}

static double m_of(double phi)
{
	double s = sin(phi);
	return cos(phi) / sqrt(1 - E2 * s * s);
}

static void albers_init(void)
{
	double m1 = m_of(29.5 * RAD), m2 = m_of(45.5 * RAD), q1 = q_of(29.5 * RAD), q2 = q_of(45.5 * RAD);
	N = (m1 * m1 - m2 * m2) / (q2 - q1);
	C = m1 * m1 + N * q1;
	RHO0 = A * sqrt(C - N * q_of(23.0 * RAD)) / N;
}

static void albers_forward(double lat, double lon, double *x, double *y)
{
	double rho = A * sqrt(C - N * q_of(lat * RAD)) / N, theta = N * (lon + 96.0) * RAD;
	*x = rho * sin(theta);
	*y = RHO0 - rho * cos(theta);
}

static void albers_inverse(double x, double y, double *lat, double *lon)
{
	double rho = sqrt(x * x + (RHO0 - y) * (RHO0 - y)), theta = atan2(x, RHO0 - y);
	double q = (C - rho * rho * N * N / (A * A)) / N, phi = asin(q / 2), e = sqrt(E2);
	for (int i = 0; i < 20; i++) {
		double s = sin(phi), w = 1 - E2 * s * s;
		double d = w * w / (2 * cos(phi)) * (q / (1 - E2) - s / w + log((1 - e * s) / (1 + e * s)) / (2 * e));
		phi += d;
		if (fabs(d) < 1e-12) break;
	}
	*lat = phi / RAD;
	*lon = -96.0 + theta / N / RAD;
}

static void latlon_to_hrap(double lat, double lon, double *x, double *y)
{
	double r = 6371.2 * cos(lat * RAD) * (1 + sin(60.0 * RAD)) / (1 + sin(lat * RAD)) / 4.7625;
	double t = (lon + 105.0) * RAD;
	*x = 401.0 + r * sin(t);
	*y = 1601.0 - r * cos(t);
}

static void hrap_to_latlon(double x, double y, double *lat, double *lon)
{
	double dx = x - 401.0, dy = 1601.0 - y;
	double k = sqrt(dx * dx + dy * dy) * 4.7625 / (6371.2 * (1 + sin(60.0 * RAD)));
	*lat = 90.0 - 2 * atan(k) / RAD;
	*lon = atan2(dx, dy) / RAD - 105.0;
}

static jobject call_object(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	return (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig));
}

static jint call_int(JNIEnv *env, jobject o, const char *name)
{
	return (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, "()I"));
}

JNIEXPORT jint JNICALL Java_hec_heclib_grid_UnifiedGridLoader_HrapToShgTransform_convertHrapToShg(JNIEnv *env,
	jobject self, jobject inputData, jobject outputData, jstring siteName, jstring tableName,
	jint originX, jint originY, jint cols, jint rows)
{
	const char *info = "()Lhec/heclib/grid/GridInfo;";
	jobject inInfo = call_object(env, inputData, "getGridInfo", info);
	jobject outInfo = call_object(env, outputData, "getGridInfo", info);
	jfloatArray inArray = (jfloatArray) call_object(env, inputData, "getData", "()[F");
	int inX = call_int(env, inInfo, "getLowerLeftCellX"), inY = call_int(env, inInfo, "getLowerLeftCellY");
	int inCols = call_int(env, inInfo, "getNumberOfCellsX"), inRows = call_int(env, inInfo, "getNumberOfCellsY");
	jfloat cellSize = (*env)->CallFloatMethod(env, outInfo,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, outInfo), "getCellSize", "()F"));
	if (inArray == NULL || (*env)->GetArrayLength(env, inArray) < inCols * inRows || cellSize <= 0) return -1;
	albers_init();

	if (cols <= 0 || rows <= 0) {
		double minX = HUGE_VAL, minY = HUGE_VAL, maxX = -HUGE_VAL, maxY = -HUGE_VAL;
		for (int i = 0; i <= 2 * (inCols + inRows); i++) {
			double hx, hy, lat, lon, x, y;
			if (i <= inCols) { hx = inX + i; hy = inY; }
			else if (i <= inCols + inRows) { hx = inX + inCols; hy = inY + i - inCols; }
			else if (i <= 2 * inCols + inRows) { hx = inX + 2 * inCols + inRows - i; hy = inY + inRows; }
			else { hx = inX; hy = inY + 2 * (inCols + inRows) - i; }
			hrap_to_latlon(hx, hy, &lat, &lon);
			albers_forward(lat, lon, &x, &y);
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (y < minY) minY = y;
			if (y > maxY) maxY = y;
		}
		originX = (jint) floor(minX / cellSize);
		originY = (jint) floor(minY / cellSize);
		cols = (jint) ceil(maxX / cellSize) - originX;
		rows = (jint) ceil(maxY / cellSize) - originY;
	}

	jfloat *in = (*env)->GetFloatArrayElements(env, inArray, NULL);
	jfloat *out = malloc(sizeof(jfloat) * cols * rows);
	for (int j = 0; j < rows; j++) {
		for (int i = 0; i < cols; i++) {
			double lat, lon, hx, hy;
			albers_inverse((originX + i + 0.5) * cellSize, (originY + j + 0.5) * cellSize, &lat, &lon);
			latlon_to_hrap(lat, lon, &hx, &hy);
			int ix = (int) floor(hx) - inX, iy = (int) floor(hy) - inY;
			float v = UNDEF;
			if (ix >= 0 && ix < inCols && iy >= 0 && iy < inRows && in[iy * inCols + ix] > UNDEF) v = in[iy * inCols + ix];
			out[j * cols + i] = v;
		}
	}
	(*env)->ReleaseFloatArrayElements(env, inArray, in, JNI_ABORT);

	jfloatArray outArray = (*env)->NewFloatArray(env, cols * rows);
	(*env)->SetFloatArrayRegion(env, outArray, 0, cols * rows, out);
	free(out);
	(*env)->CallVoidMethod(env, outputData,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, outputData), "setData", "([F)V"), outArray);
	(*env)->CallVoidMethod(env, outInfo,
		(*env)->GetMethodID(env, (*env)->GetObjectClass(env, outInfo), "setCellInfo", "(IIIIF)V"),
		originX, originY, cols, rows, cellSize);
	return 0;
}
