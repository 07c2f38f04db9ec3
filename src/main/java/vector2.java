/**
 * Mutable 2-D double vector: static operations return new vectors, while addTo, multBy and negate
 * change this one in place.
 */
class vector2 {
	double x;
	double y;

	vector2(double px, double py) {
		x = px;
		y = py;
	}

	public final double abs() {
		return Math.sqrt(x * x + y * y);
	}

	public static final vector2 add(vector2 v, vector2 w) {
		return (new vector2(v.x + w.x, v.y + w.y));
	}

	public final void addTo(vector2 w) {
		x += w.x;
		y += w.y;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it applies only when the argument's static
	 * type is vector2.
	 */
	public final boolean equals(vector2 v) {
		if (v == null)
			return false;
		return ((x == v.x) && (y == v.y));
	}

	public static final double innerProduct(vector2 v, vector2 w) {
		return v.x * w.x + v.y * w.y;
	}

	public static vector2 mult(vector2 v, double a) {
		return (new vector2(v.x * a, v.y * a));
	}

	public void multBy(double a) {
		x *= a;
		y *= a;
	}

	public final void negate() {
		x *= -1.0;
		y *= -1.0;
	}

	/**
	 * The exact value 90.0 gives (y, -x); other angles are radians and turn clockwise in y-up
	 * axes, so (1,0) by pi/2 gives about (0,-1).
	 */
	public static vector2 rotate(vector2 v, double rotAngle) {
		if (rotAngle == 90.0)
			return (new vector2(v.y, -v.x));
		else {
			return (new vector2(v.x * Math.cos(rotAngle) + v.y * Math
					.sin(rotAngle), -v.x * Math.sin(rotAngle) + v.y
					* Math.cos(rotAngle)));
		}
	}

	public static vector2 sub(vector2 a, vector2 b) {
		return (new vector2(a.x - b.x, a.y - b.y));
	}
}
