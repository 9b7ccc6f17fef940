package unnamed;

import java.util.Random;

public final class GameLogic {
	// Java Code Comment: Ball states
	static final int ROLLING = 0;
	static final int BURSTING = 2;
	static final int FLYING = 3;
	static final int FREE = 4;

	// Java Code Comment: Milliseconds a step of play lasts, ball size and shot speed in pixels
	static final int STEP = 40;
	static final int BALL = 12;
	static final int SHOT_SPEED = 10;

	// Java Code Comment: 4 loading, 2 playing
	public int state = 4;
	public boolean levelComplete;
	public boolean finished;
	public boolean nextAllowed;
	public boolean completeSoundPending;
	public boolean overSoundPlayed;
	public boolean reloading;
	public boolean shooting;
	public int shotCount;
	public int explosionFrame;

	public Path path = new Path();
	public Launcher launcher = new Launcher();
	public Ball[] balls = new Ball[96];

	// Java Code Comment: Indexes into balls: the chain from its head back, the bursting balls, the shots
	public IntList chain = new IntList();
	public IntList explosions = new IntList();
	public IntList shots = new IntList();

	private final GameCanvas canvas;
	private final Random random = new Random();
	private long nextStep;
	// Java Code Comment: Eighths of a pixel the chain has still to roll
	private int travel;

	public GameLogic(GameCanvas canvas) {
		this.canvas = canvas;
		for (int i = 0; i < this.balls.length; i++) {
			this.balls[i] = new Ball();
		}
	}

	// Java Code Comment: A new chain waits before the start of the path just loaded
	public synchronized void start() {
		this.chain.clear();
		this.explosions.clear();
		this.shots.clear();
		for (int i = 0; i < this.balls.length; i++) {
			this.balls[i].state = FREE;
		}
		int count = 12 + this.canvas.midlet.level;
		for (int i = 0; i < count; i++) {
			Ball ball = this.balls[i];
			ball.state = ROLLING;
			ball.color = this.random.nextInt(GameCanvas.defaultCount);
			ball.position = -i * BALL;
			ball.frame = 0;
			this.chain.add(i);
		}
		this.launcher.x = this.path.launcherX;
		this.launcher.y = this.launcher.x + 69;
		this.launcher.slots[0] = -1;
		this.launcher.slots[1] = -1;
		this.refill();
		this.levelComplete = false;
		this.finished = false;
		this.nextAllowed = false;
		this.completeSoundPending = false;
		this.overSoundPlayed = false;
		this.shooting = false;
		this.shotCount = 0;
		this.explosionFrame = 0;
		this.travel = 0;
		this.canvas.scoreTable.score = 0;
		this.state = 4;
		this.reloading = false;
	}

	// Java Code Comment: One step of play at most every STEP milliseconds
	public synchronized void update() {
		long now = System.currentTimeMillis();
		if (this.reloading || this.finished || this.state != 2 || now < this.nextStep) {
			return;
		}
		this.nextStep = now + STEP;
		this.refill();
		this.burst();
		this.roll();
		this.fly();
	}

	// Java Code Comment: Fires the loaded ball towards a screen point
	public synchronized void shootAt(int x, int y) {
		int color = this.launcher.slots[1];
		int index = this.free();
		float fromX = this.launcher.x - 4;
		float fromY = this.launcher.y + 6;
		float dx = x - (this.canvas.midlet.screenWidth - 240) / 2 - fromX;
		float dy = y - (this.canvas.midlet.screenHeight - 320) / 2 - fromY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (this.state != 2 || this.finished || this.reloading || color < 0 || index < 0 || length == 0) {
			return;
		}
		Ball shot = this.balls[index];
		shot.state = FLYING;
		shot.color = color;
		shot.x = this.launcher.x;
		shot.y = this.launcher.y;
		shot.dx = dx * SHOT_SPEED / length;
		shot.dy = dy * SHOT_SPEED / length;
		this.shots.add(index);
		this.launcher.slots[1] = -1;
		this.refill();
		this.shooting = true;
		this.shotCount++;
	}

	// Java Code Comment: Empty launcher slots are dealt again from the colours still in the chain
	private void refill() {
		int[] slots = this.launcher.slots;
		if (slots[1] < 0) {
			slots[1] = slots[0];
			slots[0] = -1;
		}
		if (slots[1] < 0) {
			slots[1] = this.deal();
		}
		if (slots[0] < 0) {
			slots[0] = this.deal();
		}
	}

	private int deal() {
		int rolling = 0;
		for (int i = 0; i < this.chain.size; i++) {
			if (this.balls[this.chain.get(i)].state == ROLLING) {
				rolling++;
			}
		}
		int pick = rolling > 0 ? this.random.nextInt(rolling) : -1;
		for (int i = 0; i < this.chain.size; i++) {
			Ball ball = this.balls[this.chain.get(i)];
			if (ball.state == ROLLING && pick-- == 0) {
				return ball.color;
			}
		}
		return -1;
	}

	private int free() {
		for (int i = 0; i < this.balls.length; i++) {
			if (this.balls[i].state == FREE) {
				return i;
			}
		}
		return -1;
	}

	// Java Code Comment: Bursting balls show four explosion frames, then leave the chain
	private void burst() {
		if (this.explosions.size == 0 || ++this.explosionFrame <= 3) {
			return;
		}
		for (int i = 0; i < this.explosions.size; i++) {
			int index = this.explosions.get(i);
			this.chain.remove(this.chain.indexOf(index));
			this.balls[index].state = FREE;
		}
		this.explosions.clear();
		this.explosionFrame = 0;
		if (this.chain.size == 0) {
			// Java Code Comment: The menu is built before the flags that let paint show it
			this.canvas.showLevelCompleteMenu();
			this.levelComplete = true;
			this.nextAllowed = true;
			this.completeSoundPending = true;
			this.finished = true;
		}
	}

	// Java Code Comment: The tail rolls on and pushes the balls ahead of it; a gap closes as the tail
	// catches up
	private void roll() {
		if (this.chain.size == 0) {
			return;
		}
		this.travel += GameCanvas.defaultSpeed;
		this.balls[this.chain.get(this.chain.size - 1)].position += this.travel / 8;
		this.travel %= 8;
		this.push();
		Ball head = this.balls[this.chain.get(0)];
		if (head.position >= this.path.length - 1) {
			head.position = this.path.length - 1;
			this.canvas.showGameOverMenu();
			this.levelComplete = false;
			this.overSoundPlayed = false;
			this.finished = true;
		}
	}

	private void push() {
		for (int i = this.chain.size - 1; i >= 0; i--) {
			Ball ball = this.balls[this.chain.get(i)];
			if (i < this.chain.size - 1) {
				ball.position = Math.max(ball.position, this.balls[this.chain.get(i + 1)].position + BALL);
			}
			ball.frame = ball.position > 0 ? ball.position / 2 % 6 : 0;
		}
	}

	// Java Code Comment: Shots move on; one that meets a chain ball joins the chain, one that leaves
	// the board is gone
	private void fly() {
		for (int i = this.shots.size - 1; i >= 0; i--) {
			int index = this.shots.get(i);
			Ball shot = this.balls[index];
			shot.x += shot.dx;
			shot.y += shot.dy;
			int hit = this.hit(shot);
			if (hit >= 0) {
				this.shots.remove(i);
				this.join(index, hit);
			} else if (shot.x < -BALL || shot.x > 240 + 2 * BALL || shot.y < -BALL || shot.y > 320 + BALL) {
				this.shots.remove(i);
				shot.state = FREE;
			}
		}
		this.shooting = this.shots.size > 0;
	}

	// Java Code Comment: Chain index of the rolling ball on the board that the shot touches, or -1
	private int hit(Ball shot) {
		for (int i = 0; i < this.chain.size; i++) {
			Ball ball = this.balls[this.chain.get(i)];
			if (ball.state == ROLLING && ball.position >= 0 && this.distance(shot, ball.position) < BALL * BALL) {
				return i;
			}
		}
		return -1;
	}

	// Java Code Comment: Squared distance from a shot's centre to the centre of a ball at a path position
	private float distance(Ball shot, int position) {
		float dx = shot.x - 10 - this.path.getX(position);
		float dy = shot.y - this.path.getY(position);
		return dx * dx + dy * dy;
	}

	// Java Code Comment: The shot joins on the side of the hit ball it is nearer; a run of three or more
	// of its colour bursts
	private void join(int index, int hit) {
		Ball shot = this.balls[index];
		int position = this.balls[this.chain.get(hit)].position;
		boolean ahead = this.distance(shot, position + BALL) < this.distance(shot, position - BALL);
		int at = ahead ? hit : hit + 1;
		shot.state = ROLLING;
		shot.position = ahead ? position + BALL : position - BALL;
		this.chain.insert(at, index);
		this.push();
		int first = at;
		int last = at;
		while (first > 0 && this.touches(first - 1, first, shot.color)) {
			first--;
		}
		while (last < this.chain.size - 1 && this.touches(last + 1, last, shot.color)) {
			last++;
		}
		if (last - first < 2) {
			return;
		}
		for (int i = first; i <= last; i++) {
			this.balls[this.chain.get(i)].state = BURSTING;
			this.explosions.add(this.chain.get(i));
			this.canvas.scoreTable.score += 10;
		}
		this.explosionFrame = 0;
	}

	// Java Code Comment: Whether the ball at chain index i has the colour and touches its neighbour
	private boolean touches(int i, int neighbour, int color) {
		Ball ball = this.balls[this.chain.get(i)];
		return ball.state == ROLLING && ball.color == color
				&& Math.abs(ball.position - this.balls[this.chain.get(neighbour)].position) <= BALL;
	}
}
