/*
 * Abstract base for a table simulation that runs on its own thread. It holds the ball array, racks
 * numbered balls at fixed triangle positions and places the cue ball, then repeatedly calls the
 * subclass's iterate between sleeps. Setup must run constructor, addRedBalls, then addWhiteBall,
 * because both add methods share the nBalls counter and the array. Scaling maps table units to
 * canvas pixels from the canvas height, and paint draws the added balls in array order.
 */
import java.awt.Graphics;

abstract class PoolTable extends Thread {

	double scaling;
	JavaPoolCanvas myCanvas;
	PoolBall balls[];
	int nBalls;
	double mStepTime;
	double mCurrentStepSize;
	double elapsedTime;
	double ballRadius;
	double ballMass;
	WhiteBall myWhiteBall;
	boolean done;
	double mContainerWidth;
	double mContainerHeight;
	double mySetupOffsetX;
	long myIterateTime;
	long myPaintTime;
	SoundCollection sounds;

	PoolTable(int nBalls, double ballRadius, double ballMass, double tableWidth, double tableHeight,
			JavaPoolCanvas canvas) {
		sounds = new SoundCollection(canvas.myApplet, canvas.mySoundFlag);
		this.ballRadius = ballRadius;
		this.ballMass = ballMass;
		mContainerWidth = tableWidth;
		mContainerHeight = tableHeight;
		// One slot beyond the requested count holds the cue ball, so a full rack plus the cue ball
		// fills the array exactly.
		balls = new PoolBall[nBalls + 1];
		done = false;
		mCurrentStepSize = 0.0001;
		mStepTime = 0.015;
		elapsedTime = 0.0;
		mySetupOffsetX = 0.0;
		this.nBalls = 0;
		myCanvas = canvas;
		// Pixels per table unit; for example a 300-pixel-high canvas over a table 1.5 high gives
		// 200.
		scaling = myCanvas.size().height / mContainerHeight;
		myIterateTime = 0;
		myPaintTime = 0;
	}

	public void addBall(PoolBall newBall) {

		// The rack apex sits three fifths of the way along. Rows step 1.1·sqrt(3) radii right and
		// neighbours in a row are 2.2 radii apart, so adjacent balls sit 2.2 radii centre to
		// centre. Number 0, and any number above 14, matches no case and stays at the apex.
		double xSet = mContainerWidth * 3 / 5 + mySetupOffsetX;
		double ySet = mContainerHeight / 2;

		double ballSpace = newBall.radius * 1.1;
		double xSpace = newBall.radius * 1.1 * Math.sqrt(3.0);
		int num = newBall.number;
		if (num == 1) {
			xSet += xSpace;
			ySet += ballSpace;
		}
		if (num == 2) {
			xSet += xSpace;
			ySet -= ballSpace;
		}
		if (num == 3) {
			xSet += 2 * xSpace;
			ySet += 2 * ballSpace;
		}
		if (num == 8) {
			xSet += 2 * xSpace;
		}
		if (num == 5) {
			xSet += 2 * xSpace;
			ySet -= 2 * ballSpace;
		}
		if (num == 6) {
			xSet += 3 * xSpace;
			ySet += 3 * ballSpace;
		}
		if (num == 7) {
			xSet += 3 * xSpace;
			ySet += ballSpace;
		}

		if (num == 4) {
			xSet += 3 * xSpace;
			ySet -= ballSpace;
		}
		if (num == 9) {
			xSet += 3 * xSpace;
			ySet -= 3 * ballSpace;
		}
		if (num == 10) {
			xSet += 4 * xSpace;
			ySet += 4 * ballSpace;
		}
		if (num == 11) {
			xSet += 4 * xSpace;
			ySet += 2 * ballSpace;
		}
		if (num == 12) {
			xSet += 4 * xSpace;
		}
		if (num == 13) {
			xSet += 4 * xSpace;
			ySet -= 2 * ballSpace;
		}
		if (num == 14) {
			xSet += 4 * xSpace;
			ySet -= 4 * ballSpace;
		}
		newBall.x = xSet;
		newBall.y = ySet;

		balls[nBalls] = newBall;
		nBalls++;
	}

	public void addRedBalls(int nBalls) {
		// The parameter shadows the field nBalls, which addBall advances.
		for (int i = 0; i < nBalls; i++)
		{
			// Numbers run from 0 to nBalls-1, so a 15-ball rack uses 0 to 14.
			PoolBall newBall = new PoolBall(i, 0.0, 0.0, ballMass, ballRadius, this);
			addBall(newBall);
		}
	}

	public void addWhiteBall() {
		myWhiteBall = new WhiteBall(mContainerWidth / 4, mContainerHeight / 2, ballMass, ballRadius, this);
		balls[nBalls] = myWhiteBall;
		nBalls++;
	}

	public void impulse(int x, int y) {
	}

	public abstract void iterate();

	public void paint(Graphics g) {
		for (int i = 0; i < nBalls; i++) {
			balls[i].paint(g, scaling);
		}
	}

	public void run() {
		int count = 0;
		long startTime;
		while (!done) { // While not done
			try {
				// Re-measure the iteration time on the first pass and every 30 passes after
				if (myIterateTime == 0 || count++ == 30) {
					startTime = System.currentTimeMillis();
					iterate(); // Iterate
					myIterateTime = System.currentTimeMillis() - startTime;
					count = 0;
				} else {
					iterate(); // Iterate
				}
				Thread.yield();
				// Aims at about a 100 ms cycle by subtracting the measured iterate and paint
				// times, never sleeping under 20 ms; 30 ms plus 10 ms gives 60 ms.
				Thread.sleep(Math.max(20, (100 - myPaintTime - myIterateTime)));
			}
			catch (InterruptedException e) {
				// Interrupting the thread ends the loop, as does setting done.
				return;
			}
		}

	}

	public void shoot() {
	}

}
