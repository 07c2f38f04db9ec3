/**
 * Finds real roots of polynomials whose coefficients sit in shared static fields, writing them
 * into the static solution array, where real[i] marks the slots that hold a root. SetupQuadratic
 * and SetupQuartic load coefficients, reset outputs and solve. A zero leading coefficient lowers
 * the order: solveQuartic falls to solveTriadic, then solveQuadratic, then solveUnique. Each call
 * replaces the previous results.
 */
public class QuarticSolver {
	public static double[] solution = new double[4];

	public static boolean[] real = new boolean[4];

	/* local equation coefficients and order indicator */
	public static double alpha = 0.0;

	public static double beta = 0.0;

	public static double gamma = 0.0;

	public static double delta = 0.0;

	public static double epsilon = 0.0;

	public static int order = 0;

	public static final void SetupQuadratic(double givenGamma, double givenDelta, double givenEpsilon) {
		alpha = 0.0;
		beta = 0.0;
		gamma = givenGamma;
		delta = givenDelta;
		epsilon = givenEpsilon;
		order = 2;
		// Clears all four slots, because solveQuadratic resets only the first two and roots from
		// an earlier quartic would otherwise remain.
		for (int i = 0; i < 4; i++) {
			solution[i] = -1.0;
			real[i] = false;
		}
		solveQuadratic();
	}

	public static final void SetupQuartic(double alphaG, double betaG, double gammaG, double deltaG, double epsilonG) {
		alpha = alphaG;
		beta = betaG;
		gamma = gammaG;
		delta = deltaG;
		epsilon = epsilonG;
		order = 4;
		for (int i = 0; i < 4; i++) {
			solution[i] = -1.0;
			real[i] = false;
		}
		solveQuartic();
	}

	public static final void solveQuadratic() {
		/* by the quadratic formula */
		int i;
		for (i = 0; i < 2; i++) {
			solution[i] = -1.0;
			real[i] = false;
		}

		if (gamma == 0.0) {
			order = 1;
			solveUnique();
			return;
		}

		// For example x² - 3x + 2 gives 1, so solution[0] is (1+3)/2 = 2 and solution[1] is
		// (-3+1)/(-2) = 1.
		double determinant = delta * delta - 4.0 * gamma * epsilon;

		if (determinant < 0.0) {
			return;
		}

		determinant = Math.sqrt(determinant);

		solution[0] = (determinant - delta) / (2.0 * gamma);
		real[0] = true;

		solution[1] = (delta + determinant) / (-2.0 * gamma);
		real[1] = true;
	}

	public static final void solveQuartic() {
		/* by the quartic formula */
		int i;
		for (i = 0; i < 4; i++) {
			solution[i] = -1.0;
			real[i] = false;
		}

		if (alpha == 0.0) {
			order = 3;
			solveTriadic();
			return;
		}

		/* transform coefficients */
		double U = Math.cbrt(2.0);
		double V = -beta / (4.0 * alpha);
		double W = gamma * gamma - 3.0 * beta * delta + 12.0 * alpha * epsilon;
		double X = 2.0 * gamma * gamma * gamma + 27.0 * alpha * delta * delta + 27.0 * beta * beta * epsilon - 9.0
				* beta * delta * gamma - 72.0 * alpha * epsilon * gamma;

		double determinant0 = X * X - 4.0 * W * W * W;
		System.out.println("det0 " + determinant0);
		// Both branches give p = 2(Q + W/Q), where Q is the cube root of (X +
		// sqrt(determinant0))/2. The trigonometric form covers a negative determinant0; in the
		// other branch Y carries an extra factor U that the U terms cancel.
		double p;
		if (determinant0 < 0.0) {
			// The cube roots are complex conjugates here, and their sum is real.
			p = 4.0 * Math.sqrt(W) * Math.cos(Math.acos(X / (2.0 * Math.sqrt(W * W * W))) / 3.0);
		} else {
			double Y = Math.cbrt(X + Math.sqrt(determinant0));
			p = 2.0 * U * W / Y + U * U * Y;
		}
		// Sub3 is the square of twice the formula's S term, so a negative value means no real
		// roots are reported.
		double Sub3 = (3.0 * beta * beta + 2.0 * alpha * (p - 4 * gamma)) / (12.0 * alpha * alpha);
		System.out.println("Sub3 " + Sub3);

		if (Sub3 < 0.0) {
			return;
		}

		Sub3 = Math.sqrt(Sub3);

		// Sub1 ± Sub2/(4·Sub3) are the two inner radicands: the plus one pairs with -Sub3/2 for
		// slots 0 and 1, the minus one with +Sub3/2 for slots 2 and 3. A zero radicand leaves its
		// pair unset because the test is strict.
		double Sub1 = (3.0 * beta * beta + alpha * (-p - 8.0 * gamma)) / (6.0 * alpha * alpha);
		double Sub2 = (beta * beta * beta + 8.0 * alpha * alpha * delta - 4.0 * alpha * beta * gamma) / (alpha * alpha
				* alpha);

		double determinant1 = Sub1 + Sub2 / (4.0 * Sub3);

		if (determinant1 > 0.0) {
			solution[0] = V - Sub3 / 2.0 - Math.sqrt(determinant1) / 2.0;
			solution[1] = V - Sub3 / 2.0 + Math.sqrt(determinant1) / 2.0;
			real[0] = true;
			real[1] = true;
		}
		determinant1 = (Sub1 - Sub2 / (4.0 * Sub3));
		if (determinant1 > 0.0) {
			solution[2] = V + Sub3 / 2.0 - Math.sqrt(determinant1) / 2.0;
			solution[3] = V + Sub3 / 2.0 + Math.sqrt(determinant1) / 2.0;
			real[2] = true;
			real[3] = true;
		}
	}

	public static final void solveTriadic() {
		int i;
		for (i = 0; i < 3; i++) {
			solution[i] = -1.0;
			real[i] = false;
		}

		if (beta == 0.0) {
			order = 2;
			solveQuadratic();
			return;
		}
	}

	public static final void solveUnique() {
		solution[0] = -1.0;
		real[0] = false;

		if (delta == 0.0) {
			order = 0;
			return;
		}

		// Root of delta·x + epsilon; for example 2x + 4 gives -2.
		solution[0] = -epsilon / delta;
		real[0] = true;
	}

}
