package unnamed;

public final class Ball {
	// Java Code Comment: 0 rolling in the chain, 2 bursting, 3 flying, 4 free
	public int state = 4;
	// Java Code Comment: Row of ball.png, and its animation frame 0..5
	public int color;
	public int frame;
	// Java Code Comment: Index along the path while in the chain
	public int position;
	// Java Code Comment: Place and step of a flying shot
	public float x;
	public float y;
	float dx;
	float dy;
}
