/*
 * Runs a column-shooting game on a 10 by 15 grid of values: 0 is empty, 1 to 4 are colours, a held
 * 5 pops any cell, 7 pops its neighbourhood, and every 6 must be popped to clear a level. update
 * counts timer down to drive a state machine through get-ready, playing, firing up, falling, level
 * clear and game over. Each tick pushes one new cell into the next column, and the game ends when
 * a column fills. The key handlers only set flags and state for update to consume. paint draws the
 * prebuilt frame image, the grid, the shot and the effects. startGame must run before update or
 * paint, because it builds the grid, the effect list and the images.
 */
package unnamed;

import com.tlabs.GameShellMidlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MitosisGame extends GameScreen {

	// key codes of the cheat sequences
	private static final int[][] cheatSequences = {
	{
		51, 51, 50, 51, 42 	},
	{
		54, 51,	57,	56,	42 	},
	{
		55,	50,	56,	51,	42 	}	};

	/**
	 * Index of the cheat sequence being matched, or -1 when none is in progress; cheatStep is the
	 * next position to match in it.
	 */
	private int	cheatSlot;

	private int	cheatStep;

	/**
	 * Updates between new cells, indexed by difficulty; update lowers the chosen value by one per
	 * 1500 points, with a floor of 12.
	 */
	private static final int[] levelDelays = {
		75, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30
	};

	/**
	 * paint starts at animIndex and moves one entry per column, so neighbouring columns pulse out
	 * of phase.
	 */
	public static final int[] animFrames = {
		0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1
	};

	public static final int[] playerFrames = {
		0, 0, 1, 1, 2, 2, 3, 3
	};

	private static final int[] levelBackgrounds = {
		0x00009C, 0x9C9C40, 0x9C0000, 0x000000, 0xCCCCCC, 0xCCCC00, 0xFF7E00, 0x0014AE, 0x790505, 0x7102C6
	};

	private static final int[] levelBorders = {
		0x003090, 0x808040, 0x800000, 0x202020, 0x808080, 0x808000, 0xC99867, 0x051279, 0x888383, 0x3A0464
	};

	public static final int CELL_SIZE = 20;

	public static final int[] bandColors = {
		0xFF4700, 0xFFD300, 0x21D300, 0x5A7EBA, 0xFFFFFF
	};

	private static final int	BOARD_WIDTH	=	10;

	private static final int	BOARD_HEIGHT	=	15;

	private static final int	STATE_PLAYING	=	0;

	private static final int	STATE_FIRING_UP	=	1;

	private static final int	STATE_FALLING	=	2;

	private static final int	STATE_GAME_OVER	=	3;

	private static final int	STATE_GET_READY	=	4;

	private static final int	STATE_LEVEL_CLEAR	=	5;

	private Image	playerImage;

	private Image	boardImage;

	private Image	fleshImage;

	private Image	germImage;

	private int		bgColor;

	private int		borderColor;

	private int		level;

	private int		timer;

	private int		tickDelay;

	private int		moveCooldown;

	private int		animIndex;

	/**
	 * Number of top rows that generateGrid fills; it is used as a modulus when placing 6 cells, so
	 * it must be positive. It grows every second level, up to 10.
	 */
	public int		rows;

	private int		difficulty;

	/**
	 * Backdrop offset in 1/256 pixel units; paint shifts the image by scrollOffset >> 8.
	 */
	private int		scrollOffset;

	private int		scrollSpeed;

	private int		dropColumn;

	/**
	 * Indexed [column][row]; row 0 is the top, where new cells enter, and row 14 is the player's
	 * row.
	 */
	private int		grid[][];

	/**
	 * Per-column slide-in offset in pixels: set to -20 on a drop and raised by 5 each update back
	 * to 0.
	 */
	private int		dropOffsets[];

	private int		cursorCol;

	private int		cursorRow;

	private int		playerX;

	private int 	currentCell;

	private int		score;

	private int		lastScore;

	private int		state;

	private int		originX;

	private int		originY;

	/**
	 * Points for the current shot: 50 for the first pop, doubled for each further pop, so three
	 * pops leave 200, not a sum; it is added to score while falling.
	 */
	private int		pendingPoints;

	private int		beatIndex;

	/**
	 * First row below the block moved by the last drop; from this row down, paint stops applying
	 * the slide offset.
	 */
	private int		dropRow;

	private Random	random = new Random();

	private EffectList	effects;

	private String	message;

	private boolean	moveLeft;

	private boolean	moveRight;

	private boolean	hardMode;

	private boolean	showFps;

	private long			lastFrameTime;

	public MitosisGame( GameShellMidlet midlet )
	{
		super( midlet, false );
	}

	/**
	 * Only LEFT and RIGHT releases clear their flag and zero the cooldown, so the next press moves
	 * at once.
	 */
	public final void keyReleased( int key )
	{
		int action = getGameAction( key );

		if ( action == LEFT )
		{
			moveLeft = false;
		}
		else if ( action == RIGHT )
		{
			moveRight = false;
		}
		else
		{
			return;
		}

		moveCooldown = 0;
	}

	public final void keyPressed( int key )
	{
		// Ignoring keys outside play also blocks cheats and FIRE during firing, falling and
		// message screens.
		if ( state != STATE_PLAYING )
		{
			return;
		}
		// With no sequence in progress, a key equal to a sequence's first code selects it and
		// moves to step 1; any other key leaves both values at -1.
		if ( cheatStep == -1 )
		{
			if ( key == cheatSequences[ 0 ][ 0 ] )
			{
				cheatSlot = 0;
			}
			else if ( key== cheatSequences[ 1 ][ 0 ] )
			{
				cheatSlot= 1;
			}
			else if ( key == cheatSequences[ 2 ][ 0 ] )
			{
				cheatSlot = 2;
			}

			if ( cheatSlot != -1 )
			{
				cheatStep= 1;
			}
		}
		else if ( key == cheatSequences[ cheatSlot ][ cheatStep ] )
		{
			++cheatStep;
			// A completed sequence runs its action: 0 ends the game, 1 clears the level and 2
			// toggles the frame counter. Matching then starts over.
			if ( cheatStep >= cheatSequences[ cheatSlot ].length )
			{
				switch( cheatSlot )
				{
				case 0:
					gameOver();
					break;

				case 1:
					levelClear();
					break;

				case 2:
					showFps = !showFps;
					break;
				}
				cheatStep = -1;
				cheatSlot = -1;
			}
		}
		else
		{
			// A wrong key drops the partial sequence.
			cheatStep = -1;
			cheatSlot = -1;
		}

		// Cheat keys still fall through to game actions; LEFT and RIGHT clear each other, so only
		// the latest direction stays held.
		int action = getGameAction( key );

		if ( action == LEFT )
		{
			moveLeft = true;
			moveRight = false;
			return;
		}

		if ( action == RIGHT )
		{
			moveRight = true;
			moveLeft = false;
			return;
		}

		if ( action == FIRE )
		{
			// FIRE only changes state; update carries out the shot over the following updates.
			state = STATE_FIRING_UP;
		}
	}

	public final void setDifficulty( int difficulty )
	{
		this.difficulty = difficulty;
		tickDelay = levelDelays[ difficulty - 1 ];
	}

	public final int getScore()
	{
		return score;
	}

	public final String getStoreName()
	{
		return "mitosis_hs";
	}

	public final void startGame()
	{
		showFps= false;

		effects = new EffectList();

		// The player starts in column 5 on the bottom row, holding colour 1.
		cursorCol = 5;
		playerX = cursorCol * CELL_SIZE;
		cursorRow = BOARD_HEIGHT - 1;
		dropColumn =0;
		currentCell = 1;

		score = 0;
		lastScore = 0;

		scrollOffset = scrollSpeed = 0;

		cheatStep = cheatSlot = -1;

		tickDelay = levelDelays[ difficulty ];
		timer = tickDelay;

		level = 0;
		message = "Ready! Level " + (level + 1);
		// The ready message shows for 30 updates before play starts.
		timer = 30;
		state= STATE_GET_READY;
		moveRight = false;
		moveLeft = false;
		beatIndex = 0;

		bgColor = levelBackgrounds[ level ];
		borderColor = levelBorders[ level ];

		// Rebuilds the frame image and computes originX and originY, which every board drawing
		// depends on.
		sizeChanged( getWidth(), getHeight() );

		// Must be read before generateGrid, which uses it to place 5 and 7 cells.
		hardMode = Settings.getInstance().hardMode;

		sound = SoundPlayer.getInstance();
		sound.play( "/res/in-game.mid" , (byte) 0 );

		generateGrid();

		sound.setLoopCount( -1 );

		// Images load only on the first start or after releaseResources has nulled them; a load
		// failure becomes an unchecked exception.
		if ( playerImage == null )
		{
			try
			{
				playerImage = Image.createImage( "/res/playerCell.png" );
				fleshImage = Image.createImage( "/res/flesh.png" );
				germImage = Image.createImage( "/res/germs.png" );
			}
			catch ( IOException e	)
			{
				throw new RuntimeException( e.getMessage() );
			}
		}
	}

	private void generateGrid()
	{
		grid = new int[ BOARD_WIDTH ][ BOARD_HEIGHT ];
		dropOffsets = new int[ BOARD_WIDTH ];

		for ( int row = 0; row < rows; ++row )
		{
			for ( int col= 0; col < BOARD_WIDTH; ++col )
			{
				// In hard mode each cell has a 1 in 32 chance of 5, then another 1 in 32 chance of
				// 7; otherwise it gets a colour from 1 to 4 taken from the low two bits.
				if ( hardMode && ( random.nextInt() & 31 ) == 15 )
				{
					grid[ col ][ row ] = 5;
				}
				else if ( hardMode && ( random.nextInt() & 31 ) == 15 )
				{
					grid[ col ][ row ] = 7;
				}
				else
				{
					grid[ col ][ row ] = ( random.nextInt() & 3 ) + 1;
				}

			}
		}

		// scatter antibodies in random positions

		int totalAntibodies= 0;

		// Retries positions that already hold 6 until five distinct 6 cells exist, overwriting
		// other values; it ends only if rows times 10 is at least 5.
		do
		{
			int cx= Math.abs( random.nextInt() ) % BOARD_WIDTH;
			int cy = Math.abs( random.nextInt() ) % rows;

			if ( grid[ cx ][ cy ] != 6 )
			{
				grid[ cx ][ cy ] = 6;
				++totalAntibodies;
			}

		}
		while ( totalAntibodies < 5 );
	}

	public final void sizeChanged( int w, int h)
	{
		super.sizeChanged( w, h );

		// The frame is prebuilt off screen so that paint can blit it each frame.
		boardImage = Image.createImage( w, h );
		renderBoardFrame( boardImage.getGraphics() );
	}

	public final void paint( Graphics g )
	{
		g.drawImage( boardImage, 0, 0, Graphics.TOP | Graphics.LEFT );

		// The backdrop sits at the bottom of the screen, pushed down by the fixed-point scroll.
		g.drawImage( fleshImage, 0, getHeight() - fleshImage.getHeight() + ( scrollOffset >> 8 ), Graphics.TOP | Graphics.LEFT );

		g.setColor( bandColors[ currentCell - 1 ] );

		int xPos= originX + playerX + CELL_SIZE / 2;
		int yPos= originY / 2;

		g.fillRect( xPos - 1, yPos, 3, yPos + ( BOARD_HEIGHT * CELL_SIZE ) );
		drawPanel( g, xPos - 1, 0, 2, yPos, bgColor, bandColors[ currentCell - 1 ] );

		int boardX = 0;
		int boardY;
		int animFrame = animIndex;

		// boardY starts at the column's slide offset, so a freshly fed column is drawn shifted up
		// while it slides into place.
		for ( int col = 0; col < BOARD_WIDTH; ++col )
		{
			if ( ( boardY = dropOffsets[ col ] ) != 0 && grid[ col ][ 0 ] != 0 )
			{
				drawCell( g, grid[ col ][ 0 ] - 1, 4, boardX, 0, CELL_SIZE, 37 );
			}

			for ( int row = 0; row < BOARD_HEIGHT; ++row)
			{
				// The offset is removed from dropRow down, where cells did not move; e.g. with
				// offset -10 and dropRow 4, rows 0 to 3 draw 10 pixels high and row 4 draws at 80.
				if ( row == dropRow )
				{
					boardY -= dropOffsets[ col ];
				}

				if ( grid[ col ][ row ] != 0 )
				{
					drawCell( g, grid[ col ][ row ] - 1, animFrames[ animFrame ], boardX, boardY, CELL_SIZE, CELL_SIZE );
				}
				boardY += CELL_SIZE;
			}

			++animFrame;
			if ( animFrame >= animFrames.length )
			{
				animFrame = 0;
			}
			boardX += CELL_SIZE;
		}

		// The rising shot is four sprites one cell apart, starting four rows below cursorRow; any
		// at or below the board's bottom edge are skipped.
		if ( state == STATE_FIRING_UP )
		{
			int shotY = ( cursorRow + 4 ) * CELL_SIZE;
			for ( int a = 0; a < 4; ++a )
			{
				if ( shotY < BOARD_HEIGHT * CELL_SIZE)
				{
					drawCell( g, currentCell - 1, 4, playerX, shotY, CELL_SIZE, 37 );
				}
				shotY -= CELL_SIZE;
			}
		}
		else if ( state == STATE_FALLING )
		{
			// The returning shot is four sprites stepping down from cursorRow; any above the board
			// are skipped.
			int shotY = cursorRow * CELL_SIZE;
			for ( int a = cursorRow - 4; a < cursorRow; ++a )
			{
				if ( shotY >= 0)
				{
					drawCell( g, currentCell - 1, 4, playerX, shotY, CELL_SIZE, 37 );
				}
				shotY += CELL_SIZE;
			}
		}
		else
		{
			// Player sprite: a 31 by 16 frame, with its column chosen by beatIndex and its row by
			// the held colour, drawn a quarter cell left of its column.
			g.drawRegion( playerImage, playerFrames[ beatIndex ] * 31, ( currentCell - 1 ) * 16, 31, 16, 0, originX + playerX - ( CELL_SIZE >> 2 ), originY + ( cursorRow * CELL_SIZE ), Graphics.TOP | Graphics.LEFT );
		}

		effects.paint( g );

		if ( message != null )
		{
			font.drawCentered( g, message, getWidth() / 2, getHeight() / 2);
		}

		if ( showFps )
		{
			long ts = System.currentTimeMillis();
			font.drawString( g, String.valueOf( 100000 / ( 1 + ( ts - lastFrameTime ) )), 5, 5 );

			lastFrameTime = ts;
		}

		font.drawRightAligned( g, String.valueOf( score ), getWidth() - 5, 5 );
	}

	/* draw a cell */
	private void drawCell( Graphics g, int colour, int frame, int x, int y, int width, int height )
	{
		// Sprites above the board's top are skipped. The source x picks the colour column and the
		// source y picks the frame row.
		if ( y >= 0 )
		{
			g.drawRegion( germImage, colour * CELL_SIZE, frame * CELL_SIZE, width, height, 0, x + originX, y + originY, Graphics.TOP | Graphics.LEFT );
		}
	}

	/* pop some cells with style */
	private void popCell( int col, int row )
	{
		// A 6 shows a burst at its centre and is cleared at the end.
		if ( 6 == grid[ col ][ row ])
		{
			effects.add( new BurstEffect( col * CELL_SIZE + ( CELL_SIZE >> 1 ) + originX, row * CELL_SIZE + ( CELL_SIZE >> 1 ) + originY ) );
		}
		else if (7 == grid[ col ][ row ])
		{
			// A 7 pops a 5 by 3 block around itself, clamped to the grid; e.g. at column 0, row 0
			// it covers columns 0 to 2 and rows 0 to 1.
			int startX = col - 2;
			int endX = col + 2;
			int startY = row - 1;
			int endY = row + 1;

			if (startX < 0)
			{
				startX = 0;
			}
			if (endX > BOARD_WIDTH - 1)
			{
				endX = BOARD_WIDTH - 1;
			}
			if (startY < 0)
			{
				startY = 0;
			}
			if (endY > BOARD_HEIGHT - 1)
			{
				endY = BOARD_HEIGHT - 1;
			}

			for (int k = 0; k < 6; ++k)
			{
				spawnParticles(col, row, 0);
			}

			// Clearing before recursing stops the neighbour loop from popping this 7 again.
			// Neighbours pop whatever they hold, empty cells included, and nested 7s chain.
			grid[col][row] = 0;

			for (int k = startX; k <= endX; ++k)
			{
				for (int l = startY; l <= endY; ++l)
				{
					popCell(k, l);
				}
			}

		}
		else
		{
			// Other cells burst into six particles in the held colour, not the popped cell's
			// colour.
			for ( int k = 0; k < 6; ++k)
			{
				spawnParticles(col, row, bandColors[currentCell - 1]);
			}
		}

		grid[ col ][ row ] = 0;
	}

	public final void update()
	{
		int y = 0;

		if ( --timer <= 0 )
		{
			if ( state == STATE_GAME_OVER )
			{
				finishGame();
			}
			else if ( state == STATE_LEVEL_CLEAR )
			{
				// increase number of rows on each 2nd level

				if ( ( level & 1 ) == 1 && rows < 10 )
				{
					++rows;
				}

				state = STATE_GET_READY;
				timer = 30;
				++level;
				message= "Ready! Level " + (level + 1);

				// The colour tables wrap after ten levels, and the frame image is redrawn with the
				// new colours.
				bgColor = levelBackgrounds[ level % levelBackgrounds.length ];
				borderColor = levelBorders[ level % levelBorders.length ];
				renderBoardFrame( boardImage.getGraphics() );
				generateGrid();
			}
			else if ( state == STATE_GET_READY )
			{
				message = null;
				state = STATE_PLAYING;
				timer = tickDelay;
			}
			else if ( state == STATE_PLAYING )
			{
				dropNewRow();

				// E.g. difficulty 0 and score 4500 give 75 - 3 = 72 updates; the floor keeps the
				// delay at 12 or more.
				tickDelay = levelDelays[ difficulty ] - ( score / 1500 );
				if ( tickDelay < 12 )
				{
					tickDelay = 12;
				}

				timer= tickDelay;
			}
		}

		// A move sets the cooldown to 8, so the next move comes 9 updates later, because the test
		// sees 8 down to 0 before it passes.
		if ( state == STATE_PLAYING && ( moveLeft || moveRight ) && moveCooldown-- <= 0 )
		{
			if ( moveLeft )
			{
				if ( cursorCol > 0 )
				{
					--cursorCol;
				}
			}
			else
			{
				if ( cursorCol < BOARD_WIDTH - 1 )
				{
					++cursorCol;
				}
			}
			moveCooldown = 8;
		}

		if( state == STATE_FIRING_UP )
		{
			// First skips empty cells upward from cursorRow, at most four rows per update.
			for ( y = cursorRow; y >= 0 && ( cursorRow - y ) < 4 && grid[ cursorCol ][ y ] == 0; --y )
			{

			}
			// Then pops consecutive cells that match the held colour or are 6 or 7 (or any cell
			// when holding 5), still within the four-row window.
			for ( ; y >= 0 && ( cursorRow - y ) < 4 && ( currentCell == 5 || grid[ cursorCol ][ y ] == currentCell || grid[ cursorCol ][ y ] == 6 || grid[ cursorCol ][ y ] == 7 ); --y)
			{
				pendingPoints = pendingPoints == 0 ? 50 : pendingPoints * 2;
				popCell( cursorCol, y );
			}

			// Off the top, the shot turns back and a held 5 becomes a random colour. If only the
			// four-row limit stopped it, cursorRow moves up 4 to resume next update, e.g. from 14
			// to 10.
			if ( y < 0 || grid[ cursorCol ][ y ] == currentCell || grid[ cursorCol ][ y ] == 0 || grid[ cursorCol ][ y ] == 6 || grid[ cursorCol ][ y ] == 7 || currentCell == 5 )
			{
				if ( y < 0 )
				{
					if ( currentCell == 5 )
					{
						currentCell = ( random.nextInt() & 3 ) + 1;
					}
					state = STATE_FALLING;
				}
				else
				{
					cursorRow -= 4;
				}
			}
			else
			{
				// A blocking cell of another colour swaps with the held one, and the shot returns.
				int cell = grid[ cursorCol ][ y ];
				grid[ cursorCol ][ y ] = currentCell;
				currentCell = cell;
				state = STATE_FALLING;
			}
		}
		else if ( state == STATE_FALLING )
		{
			// Points are added on the first falling update and shown as floating text above the
			// cursor.
			if (pendingPoints != 0)
			{
				score += pendingPoints;
				effects.add(new FloatingText(this, cursorCol * CELL_SIZE + ( CELL_SIZE >> 1 ), cursorRow * CELL_SIZE - ( CELL_SIZE >> 1 ), ( score - lastScore ) + "!"));
				lastScore = score;
				pendingPoints = 0;
			}

			// Moves back four rows per update, lands on the bottom row and runs the level-clear
			// check there.
			cursorRow += 4;

			if ( cursorRow >= BOARD_HEIGHT - 1 )
			{
				cursorRow = BOARD_HEIGHT - 1;
				state = STATE_PLAYING;
				checkLevelClear();
			}
		}

		effects.update();

		beatIndex++;
		if ( beatIndex >= playerFrames.length )
		{
			beatIndex = 0;
		}

		animIndex++;
		if ( animIndex >= animFrames.length )
		{
			animIndex = 0;
		}

		// Speed rises by 1 per update until the offset passes the backdrop height times 64, then
		// falls by 1, so the backdrop swings back and forth.
		scrollSpeed = ( scrollOffset > ( fleshImage.getHeight() << 6 ) ? scrollSpeed - 1 : scrollSpeed + 1 );

		for ( int i = 0; i < BOARD_WIDTH; ++i)
		{
			if ( dropOffsets[ i ] < 0 )
			{
				dropOffsets[ i ] += CELL_SIZE >> 2;
			}
		}

		// playerX moves toward cursorCol * 20 by 10 pixels per update, so a one-column move takes
		// two updates.
		int destX = cursorCol * CELL_SIZE;

		if ( playerX < destX )
		{
			playerX += CELL_SIZE >> 1;
		}
		else if ( playerX> destX )
		{
			playerX -= CELL_SIZE >> 1;
		}

		scrollOffset += scrollSpeed;
	}

	public final void releaseResources()
	{
		// Nulling playerImage makes the next startGame reload all three images.
		playerImage = null;
		boardImage = null;

		sound.release();

		fleshImage = null;
		germImage = null;
		font = null;
	}

	private void spawnParticles( int x, int y, final int particleColor )
	{
		// Starts at a random point inside the cell, with horizontal speed -3 to 4 and vertical
		// speed -1 to 2 in quarter pixels.
		final int startX = x * CELL_SIZE + Math.abs( random.nextInt() ) % CELL_SIZE;
		final int startY = y * CELL_SIZE + Math.abs( random.nextInt() ) % CELL_SIZE;
		final int vx = ( random.nextInt() & 7 ) - 3;
		final int vy = ( random.nextInt() & 3 ) - 1;

		effects.add( new Effect()
		{
			private int x, y, dx, dy, color;
			{
				x = startX + originX;
				y = startY + originY;
				dx = vx;
				dy = vy;
				this.color = particleColor;

				// Lives 10 to 25 ticks.
				life = 10 + ( random.nextInt() & 15 );
			}

			public final void paint( Graphics g )
			{
				g.setColor( color );

				g.drawLine( x - 2, y, x + 2, y );
				g.drawLine( x, y - 2, x, y + 2 );
			}

			public final void tick()
			{
				x += dx;
				// dy is in quarter pixels and grows by 1 per tick up to 10, giving a falling arc.
				y += dy >> 2;

				if ( dy < 10 )
				{
					++dy;
				}
			}
		});
	}

	private void checkLevelClear()
	{
		// The level clears once no 6 remains anywhere on the board.
		boolean isCleared = true;

		for ( int cx = 0; cx < BOARD_WIDTH; ++cx)
		{
			for ( int cy = 0; cy < BOARD_HEIGHT; ++cy)
			{
				if ( grid[ cx ][ cy ] == 6 )
				{
					isCleared = false;
					break;
				}
			}
		}

		if(isCleared)
		{
			levelClear();
		}
	}

	private void gameOver()
	{
		state = STATE_GAME_OVER;
		timer = 50;
		message = "GAME OVER! :(";
	}

	private void levelClear()
	{
		state = STATE_LEVEL_CLEAR;
		message = "Level Clear!";
		timer = 30;
	}

	private void renderBoardFrame( Graphics g )
	{
		drawPanel( g, 0, 0, getWidth(), getHeight(), bgColor, 0x420000 );

		// Centres the 200 by 300 board; e.g. a 240 by 320 screen gives an origin of 20,10.
		originX = ( getWidth() - ( CELL_SIZE * BOARD_WIDTH ) ) / 2;
		originY = ( getHeight() - ( CELL_SIZE * BOARD_HEIGHT ) ) / 2;

		drawPanel( g, originX, originY,(CELL_SIZE * BOARD_WIDTH ),( CELL_SIZE * BOARD_HEIGHT ), borderColor, 0x380000 );
	}

	/**
	 * push a new cell on the first row
	 **/
	private void dropNewRow()
	{
		// Starts the slide-in for this column.
		dropOffsets[ dropColumn ]= -CELL_SIZE;

		// find first free cell

		dropRow= BOARD_HEIGHT - 2;

		// Scanning from row 13 toward row 0 leaves dropRow at the topmost empty row, or at 13 if
		// there is none.
		for ( int i = dropRow; i >= 0; --i)
		{
			if ( grid[ dropColumn ][ i ] == 0 )
			{
				dropRow= i;
			}
		}

		// shift cells up

		for ( int i = dropRow; i >= 0; --i)
		{
			// Working bottom-up moves each cell down before the one above overwrites it; e.g.
			// filled rows 0 to 2 over an empty row 3 become rows 1 to 3.
			if ( grid[ dropColumn ][ i ] != 0 )
			{
				grid[ dropColumn ][ i + 1 ] = grid[ dropColumn ][ i ];
			}
		}

		// Marks the first row below the moved block, for paint.
		++dropRow;

		// fill first row with random cell

		if ( hardMode && ( random.nextInt() & 31 ) == 15 )
		{
			grid[ dropColumn ][ 0 ] = 5;
		}
		else if ( hardMode && ( random.nextInt() & 31 ) == 15 )
		{
			grid[ dropColumn ][ 0 ] = 7;
		}
		else
		{
			grid[ dropColumn ][ 0 ] = ( random.nextInt() & 3 ) + 1;
		}

		// game over when the column reaches the last row

		if ( grid[ dropColumn ][ BOARD_HEIGHT - 1 ] != 0)
		{
			// Reached when a shift pushes a cell into row 14, the player's row.
			gameOver();
		}

		// next column

		++dropColumn;
		// Columns are fed in turn, one per tick, wrapping after the last.
		if ( dropColumn >= BOARD_WIDTH )
		{
			dropColumn = 0;
		}
	}

	/**
	 * FloatingText uses these to turn board positions into screen positions.
	 */
	final int getOriginX()
	{
		return originX;
	}

	final int getOriginY()
	{
		return originY;
	}

}
