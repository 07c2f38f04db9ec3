//mini max class used to automate keeping track of the minimum and maximum values

public class MiniMaxer {
	double xmin;
	double xmax;	

	/**
	 * Starts inverted so the first check sets both. Before any check, min() exceeds max().
	 */
	MiniMaxer() {
		xmin = 1000000.0;
		xmax = -1000000.0;
	}
	MiniMaxer(double theXmin,double theXmax) {
		xmin = theXmin;
		xmax = theXmax;
	}
	// takes a new value and updates min and max with it
	void check(double theNewX) {
		if (theNewX<xmin)
			xmin = theNewX;
		if (theNewX>xmax)
			xmax = theNewX;		
	}

	// returns  maximum so far
	double max() {
		return xmax;
	}

	// returns minimum so far
	double min() {
		return xmin;
	}
}
