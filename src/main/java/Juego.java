/*
 * Runs one level of a penalty shootout on a shared Graphics context: it draws the scene, animates
 * the precision marker, the goalkeeper and the ball, and records the result of each of nine kicks.
 * Mostrar is the per-frame entry point. While pantallaactiva is 1 it shows the level banner and
 * the indicator screen, each with a blocking two-second pause, then switches to 2, after which
 * every call draws and advances one play frame. Patear turns the marker position and the keeper's
 * side into a ball path and a recorded result. Each path ends in a message screen followed by
 * Reiniciar, which advances the attempt counter and, after the ninth kick, decides between the
 * winner and game-over screens. State is shared with StreetPenaltyCanvas through its static nivel,
 * teclasbloq, VELOCGLOBAL and personajeelegido fields.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Juego {

	private final int ARQUEROESPERA = 50;
	/**
	 * Number of frames the ball falls, 2 px each, in caePelota or caePelotaCentro before the
	 * bounce starts, so 18 frames give a 36 px drop.
	 */
	private final int CAE = 18;
	/**
	 * Kicks per level; it also sets the size of resultadospenales and the number of scoreboard
	 * slots.
	 */
	private final int NUMINTENTOS = 9;

	private Graphics g;

	private int ancho, alto;

	public static Image finish;
	public static Image help;
	public static Image imgbackmenu;
	public Image imgfondo;

	public Image prechline; // barra de precision
	public Image precvline; // indicador de precision
	public Image arqueron1; // arquero
	public Image arqueron1ai; // arquero ataja
	public Image arqueron1nai; // arquero ataja volando
	public Image arqueron1nad; // arquero ataja volando
	public Image arqueron1ad; // arquero ataja
	public Image arqueron1am; // arquero ataja en medio
	public Image level;
	public Image imgnumeros; // los nros
	public Image marcacert; // marcador acertado
	public Image marcnoacert; // marcador no acertado
	public Image carasimg; // caras del jugador
	public Image imgmissed; // mensaje missed
	public Image imgoutch; // mensaje outch
	public Image imggoal; // mensaje goal
	public Image imgwinner; // mensaje winner
	public Image imggameover; // mensaje gameover
	public Image imgmarcador; // tabla de indicadores
	public Image pelota;
	public Image imgindicador;

	private boolean switchprecline;
	private boolean switchpelota;
	public boolean activoprec;
	public boolean activopelotazo;
	private boolean rebotando;
	private boolean activacaepelota;
	private boolean activapelota;
	private boolean arqvolando;

	private int xprecvline; // posicion del indicador de precision
	private int ypelota;
	private int xpelota;
	/**
	 * xot and yot are the trajectory origin, and xpelotat and ypelotat are the ball's offsets from
	 * it; each frame the ball's screen position is rebuilt from origin plus offset.
	 */
	private int xot;
	private int yot;
	private int xpelotat;
	private int ypelotat;

	/**
	 * Ball path code: 1 to 3 go wide left, centre and right; 4 to 6 score left, centre and right;
	 * 7 to 9 are saved left, centre and right.
	 */
	public int pelotadireccion;
	public boolean finnivel;

	private int countanimaarquero;
	private int animarquero;
	/**
	 * 1 means the keeper stands waiting, 2 dives left, 3 dives right and 4 stays in the middle;
	 * mostrarPlay dispatches on this value.
	 */
	public int posiarquero;
	public int pantallaactiva;

	/**
	 * Time parameter of the bounce parabola in rebotePelota; it grows by 0.1 per frame.
	 */
	private float trebote;
	/**
	 * Horizontal offsets of the diving keeper from xot; they start at -1 and 1 and grow outward
	 * until they pass 44.
	 */
	private int xarqvuelai;
	private int xarqvuelad;
	private int caepelotapos;
	private int intentoactual;
	/**
	 * One entry per kick: 0 not yet taken, 1 missed or saved, 2 goal.
	 */
	private int[] resultadospenales;
	private Sprite caras;
	private boolean pelotaquieta;
	public Sprite numeros;
	/**
	 * Face state passed to muestraCaraPateador: 1 neutral, 2 after a miss, save or game over, 3
	 * after a goal or a win.
	 */
	private int estadopateador;

	public MenuInGame submenu;

	/**
	 * Sets the same per-kick values as Reiniciar, except that the marker stays inactive until the
	 * level banner has been shown and the attempt counter starts at 0.
	 */
	public Juego(Graphics graf, int vancho, int valto) {
		submenu = new MenuInGame(graf, vancho, valto);
		g = graf;
		ancho = vancho;
		alto = valto;
		xprecvline = ancho / 2;
		activoprec = false;
		activopelotazo = false;
		switchprecline = true;
		switchpelota = true;
		xot = ancho / 2;
		yot = alto - 15;
		ypelotat = 0;
		xpelotat = 0;
		xpelota = ancho / 2;
		ypelota = alto - 25;
		pelotadireccion = 5;
		countanimaarquero = ARQUEROESPERA;
		animarquero = 1;
		posiarquero = 1;
		pantallaactiva = 1;
		trebote = 0.0f;
		xarqvuelai = -1;
		xarqvuelad = 1;
		estadopateador = 1;
		caepelotapos = CAE;
		rebotando = false;
		finnivel = false;
		pelotaquieta = true;
		activacaepelota = false;
		activapelota = true;
		arqvolando = true;
		intentoactual = 0;
		resultadospenales = new int[NUMINTENTOS];
		for (int i = 0; i < NUMINTENTOS; i++) {
			resultadospenales[i] = 0;
		}
		// Images must be loaded before the sprites below, because those sprites slice carasimg
		// into 56x56 frames and imgnumeros into 22x29 frames.
		CargaImagenes();
		caras = new Sprite(carasimg, 56, 56);
		numeros = new Sprite(imgnumeros, 22, 29);
		// The face goes at the right edge, two thirds down; integer division runs first, so alto
		// 320 gives 106 * 2 = 212.
		caras.setPosition(ancho - 56, alto / 3 * 2);

	}

	/**
	 * Counts misses and goals and returns 2 if goals are ahead, 1 if misses are ahead, and 0 on a
	 * tie; entries still 0 count for neither, so 5 goals and 4 misses give 2.
	 */
	public int getGano() {
		int aciertos = 0;
		int erradas = 0;
		int resul = 0;

		for (int i = 0; i < NUMINTENTOS; i++) {
			switch (resultadospenales[i]) {
			case 1:
				erradas++;
				break;
			case 2:
				aciertos++;
				break;
			default:
			}
		}
		if (aciertos > erradas) {
			resul = 2;
		} else if (aciertos < erradas) {
			resul = 1;
		} else {
			resul = 0;
		}
		return resul;
	}

	/**
	 * Reinicia el estado para el siguiente penal
	 */
	public void Reiniciar() {
		// Puts the ball and keeper back for the next kick; xprecvline and the marker direction are
		// left as they were, so the marker carries on from where it stopped.
		xot = ancho / 2;
		yot = alto - 15;
		ypelotat = 0;
		xpelotat = 0;
		xpelota = ancho / 2;
		ypelota = alto - 25;

		trebote = 0.0f;
		caepelotapos = CAE;
		rebotando = false;
		activacaepelota = false;
		posiarquero = 1;
		activapelota = true;
		activoprec = true;
		activopelotazo = false;
		arqvolando = true;
		xarqvuelai = -1;
		xarqvuelad = 1;
		estadopateador = 1;
		finnivel = false;
		pelotaquieta = true;

		// controlaResultados runs last so the counter only advances after Patear has written this
		// kick's result at the old index.
		StreetPenaltyCanvas.teclasbloq = false;
		controlaResultados();
	}

	/**
	 * Draws the loading screen at once and reloads fondo.png on every call; a failed load becomes
	 * a RuntimeException.
	 */
	public void Cargando() {
		Image fondo = null;
		try {
			fondo = Image.createImage("/fondo.png");
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
		g.drawImage(fondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0, 0, 0);
		g.drawString("Loading ...", ancho / 2, alto
				- g.getFont().getHeight() - 2, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Carga el fondo del nivel
	 */
	private void cargaFondos(int nivel) {
		// Levels outside 1 to 5 leave imgfondo unchanged, which is null if no earlier level loaded
		// one.
		try {
			switch (nivel) {
			case 1:
				imgfondo = Image.createImage("/fondo1.png");
				break;
			case 2:
				imgfondo = Image.createImage("/fondo2.png");
				break;
			case 3:
				imgfondo = Image.createImage("/fondo3.png");
				break;
			case 4:
				imgfondo = Image.createImage("/fondo4.png");
				break;
			case 5:
				imgfondo = Image.createImage("/fondo5.png");
				break;
			default:
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
	}

	public void CargaImagenes() {
		// Garbage collection runs before and after the large image loads; the static images are
		// reassigned on every construction.
		Runtime.getRuntime().gc();
		cargaFondos(StreetPenaltyCanvas.nivel);

		System.gc();

		try {
			prechline = Image.createImage("/prechline.png");
			precvline = Image.createImage("/precvline.png");
			arqueron1 = Image.createImage("/arqueron1.png");
			arqueron1nai = Image.createImage("/arqueron1nai.png");
			arqueron1nad = Image.createImage("/arqueron1nad.png");
			arqueron1ai = Image.createImage("/arqueron1ai.png");
			arqueron1ad = Image.createImage("/arqueron1ad.png");
			arqueron1am = Image.createImage("/arqueron1am.png");
			finish = Image.createImage("/finish.png");
			help = Image.createImage("/help.png");
			level = Image.createImage("/level.png");
			imgnumeros = Image.createImage("/numeros.png");
			imgmarcador = Image.createImage("/marcador.png");
			marcacert = Image.createImage("/marcacert.png");
			marcnoacert = Image.createImage("/marcnoacert.png");
			carasimg = Image.createImage("/caraspat.png");
			imgmissed = Image.createImage("/missed.png");
			imgoutch = Image.createImage("/outch.png");
			imggoal = Image.createImage("/goal.png");
			imgwinner = Image.createImage("/winner.png");
			imggameover = Image.createImage("/gameover.png");
			imgbackmenu = Image.createImage("/backmenu.png");
			pelota = Image.createImage("/pelota.png");
			imgindicador = Image.createImage("/indicador1.png");
		} catch (IOException e) {
			throw new RuntimeException("Unable to load Image: " + e);
		}
		System.gc();

	}

	/**
	 * Muestra la cara del jugador que patea el penal
	 */
	private void muestraCaraPateador(int estado) {
		// The frame is (character - 1) * 3 + (estado - 1), so character 2 in state 3 gives frame
		// 5; unknown values keep the previous frame but still paint it.
		switch (StreetPenaltyCanvas.personajeelegido) {
		case 1:
			switch (estado) {
			case 1:
				caras.setFrame(0);
				break;
			case 2:
				caras.setFrame(1);
				break;
			case 3:
				caras.setFrame(2);
				break;
			default:
			}

			break;
		case 2:
			switch (estado) {
			case 1:
				caras.setFrame(3);
				break;
			case 2:
				caras.setFrame(4);
				break;
			case 3:
				caras.setFrame(5);
				break;
			default:
			}
			break;
		case 3:
			switch (estado) {
			case 1:
				caras.setFrame(6);
				break;
			case 2:
				caras.setFrame(7);
				break;
			case 3:
				caras.setFrame(8);
				break;
			default:
			}
			break;
		default:
		}
		caras.paint(g);
	}

	/**
	 * Muestra el marcador de penales
	 */
	private void muestraMarcador() {
		int posialto = alto / 8;
		int imgalto = 0;
		// muestra toda la imagen del marcador
		g.drawImage(imgmarcador, 1, posialto, Graphics.LEFT | Graphics.TOP);
		// prepara el marcador a colocar los valores
		posialto = posialto + imgmarcador.getHeight()
				- marcnoacert.getHeight() - 1;
		imgalto = marcnoacert.getHeight();
		for (int i = 0; i < NUMINTENTOS; i++) {
			switch (resultadospenales[i]) {
			case 1:
				g.drawImage(marcnoacert, 2, posialto, Graphics.LEFT
						| Graphics.TOP);
				break;
			case 2:
				g.drawImage(marcacert, 2, posialto, Graphics.LEFT
						| Graphics.TOP);
				break;
			default:
			}
			// The step applies even for entries that are still 0, so each kick keeps a fixed slot.
			posialto -= imgalto;
		}
	}

	public void Patear(int direcc) {
		// valor ends as bordeizq + width/2, which is always ancho/2, the centre of the precision
		// bar; a hit needs the marker within 10 px of it, for example 110 to 130 when ancho is
		// 240.
		int valor = prechline.getWidth() / 2;
		int bordeizq = ancho / 2 - valor;
		valor += bordeizq;

		if (((valor - 10 <= xprecvline) && (xprecvline <= valor + 10))) {
			// On a hit, the kick is saved only when the shot goes where the keeper goes: left with
			// 2, right with 3, centre with 4; every other pairing scores. With posiarquero 1,
			// neither the path nor the result changes.
			switch (posiarquero) {
			case 2:
				switch (direcc) {
				case 1:
					pelotadireccion = 7;
					resultadospenales[intentoactual] = 1;
					break;
				case 2:
					pelotadireccion = 5;
					resultadospenales[intentoactual] = 2;
					break;
				case 3:
					pelotadireccion = 6;
					resultadospenales[intentoactual] = 2;
					break;
				default:
				}
				break;
			case 3:
				switch (direcc) {
				case 1:
					pelotadireccion = 4;
					resultadospenales[intentoactual] = 2;
					break;
				case 2:
					pelotadireccion = 5;
					resultadospenales[intentoactual] = 2;
					break;
				case 3:
					pelotadireccion = 9;
					resultadospenales[intentoactual] = 1;
					break;
				default:
				}
				break;
			case 4:
				switch (direcc) {
				case 1:
					pelotadireccion = 4;
					resultadospenales[intentoactual] = 2;
					break;
				case 2:
					pelotadireccion = 8;
					resultadospenales[intentoactual] = 1;
					break;
				case 3:
					pelotadireccion = 6;
					resultadospenales[intentoactual] = 2;
					break;
				default:
				}
				break;
			default:
			}
		} else {
			// A marker outside the window always sends the ball wide and records a miss, whatever
			// the keeper does.
			switch (direcc) {
			case 1:
				pelotadireccion = 1;
				resultadospenales[intentoactual] = 1;
				break;
			case 2:
				pelotadireccion = 2;
				resultadospenales[intentoactual] = 1;
				break;
			case 3:
				pelotadireccion = 3;
				resultadospenales[intentoactual] = 1;
				break;
			default:
			}
		}
	}

	/**
	 * After index 8, the ninth kick, the counter goes back to 0 and the level is judged. A tie or
	 * a loss resets nivel to 1 and shows game over, while a win leaves nivel unchanged; finnivel
	 * is set in every case.
	 */
	private void controlaResultados() {
		if (intentoactual < (NUMINTENTOS - 1)) {
			intentoactual++;
		} else {
			intentoactual = 0;
			switch (getGano()) {
			case 0:
				StreetPenaltyCanvas.nivel = 1;
				StreetPenaltyCanvas.teclasbloq = false;
				mostrarGameover();
				break;
			case 1:
				StreetPenaltyCanvas.nivel = 1;
				StreetPenaltyCanvas.teclasbloq = false;
				mostrarGameover();
				break;
			case 2:
				mostrarWinner();
				break;
			default:
			}
			finnivel = true;
		}
	}

	public void muevePrecvline() {

		// The marker bounces between medio - mitad + 10 and medio + mitad - 10 at 2 + VELOCGLOBAL
		// px per frame, turning on the frame it reaches an edge without moving on that frame; with
		// ancho 240 and a 100 px bar the bounds are 80 and 160.
		int medio = ancho / 2;
		int mitad = prechline.getWidth() / 2;
		int velocidad = 2 + StreetPenaltyCanvas.VELOCGLOBAL;

		if (switchprecline) {
			if (medio - mitad + 10 < xprecvline) {
				xprecvline -= velocidad;
			} else {
				switchprecline = false;
			}
		} else {
			if (xprecvline < (medio + mitad - 10)) {
				xprecvline += velocidad;
			} else {
				switchprecline = true;
			}
		}
	}

	public void metePelotaDer() {
		// The diagonal climb keeps the y offset at three times the x offset from before the step,
		// so the ball rises 3 px for every pixel it moves sideways until the offset reaches 65.
		if (xpelotat < 65) {
			ypelotat = 3 * xpelotat;
			xpelotat = xpelotat + 2 + StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			// Once caePelota has finished the drop, the first call moves the origin to the ball
			// and zeroes the offset so the bounce starts from where it landed; later calls run the
			// bounce.
			if (caePelota()) {
				if (!rebotando) {
					yot = ypelota;
					ypelotat = 0;
					rebotando = true;
				} else {
					rebotePelota();
				}
			}
		}
	}

	public void afueraPelotaDer() {
		// Same diagonal as a goal, but it carries on to a 160 px offset, then shows the miss and
		// resets for the next kick.
		if (xpelotat < 160) {
			ypelotat = 3 * xpelotat;
			xpelotat = xpelotat + 2 + StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			estadopateador = 2;
			mostrarMissed();
			Reiniciar();
		}
	}

	public void metePelotaIzq() {
		// Mirror of metePelotaDer: x decreases, and -3 * x keeps the rise positive.
		if (xpelotat > -65) {
			ypelotat = -3 * xpelotat;
			xpelotat = xpelotat - 2 - StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			if (caePelota()) {
				if (!rebotando) {
					yot = ypelota;
					ypelotat = 0;
					rebotando = true;
				} else {
					rebotePelota();
				}
			}
		}
	}

	public void afueraPelotaIzq() {
		if (xpelotat > -160) {
			ypelotat = -3 * xpelotat;
			xpelotat = xpelotat - 2 - StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			estadopateador = 2;
			mostrarMissed();
			Reiniciar();
		}
	}

	public void atajaPelotaIzq() {
		// The ball stops at a 57 px offset and is hidden; the attempt ends when atajaIzq sees path
		// 7 with the offset past -27.
		if (xpelotat > -57) {
			ypelotat = -3 * xpelotat;
			xpelotat = xpelotat - 2 - StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			activapelota = false;
			estadopateador = 2;
		}
	}

	public void atajaPelotaDer() {
		if (xpelotat < 57) {
			ypelotat = 3 * xpelotat;
			xpelotat = xpelotat + 2 + StreetPenaltyCanvas.VELOCGLOBAL;
			xpelota = xot + xpelotat;
			ypelota = yot - ypelotat;
		} else {
			activapelota = false;
			estadopateador = 2;
		}
	}

	public void atajaPelotaCentro() {
		// The ball rises 5 + VELOCGLOBAL px per frame until the offset reaches -200, just past the
		// -199 that atajaMedio waits for.
		if (ypelotat > -200) {
			ypelotat = ypelotat - 5 - StreetPenaltyCanvas.VELOCGLOBAL;
			ypelota = yot + ypelotat;
		} else {
			activapelota = false;
			estadopateador = 2;
		}
	}

	/**
	 * Returns false while drop frames remain, moving the ball 2 px down each time, and true once
	 * CAE frames have passed.
	 */
	private boolean caePelota() {
		if (caepelotapos > 0) {
			ypelotat -= 2;
			ypelota = yot - ypelotat;
			caepelotapos--;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Mirror of caePelota for the centre path, whose position is yot + ypelotat, so the offset
	 * grows instead of shrinking.
	 */
	private boolean caePelotaCentro() {
		if (caepelotapos > 0) {
			ypelotat += 2;
			ypelota = yot + ypelotat;
			caepelotapos--;
			return false;
		} else {
			return true;
		}
	}

	public void metePelotaCentro() {
		// The ball rises to an offset of -195, then takes the CAE drop frames, and then bounces
		// from the landing point.
		if (!activacaepelota) {
			if (ypelotat > -195) {
				ypelotat = ypelotat - 5 - StreetPenaltyCanvas.VELOCGLOBAL;
				ypelota = yot + ypelotat;
			} else {
				activacaepelota = true;
			}
		} else {
			if (caePelotaCentro()) {
				if (!rebotando) {
					yot = ypelota;
					ypelotat = 0;
					rebotando = true;
				} else {
					rebotePelota();
				}
			}
		}
	}

	public void afueraPelotaCentro() {
		if (ypelotat > -400) {
			ypelotat = ypelotat - 5 - StreetPenaltyCanvas.VELOCGLOBAL;
			ypelota = yot + ypelotat;
		} else {
			estadopateador = 2;
			mostrarMissed();
			Reiniciar();
		}
	}

	private void rebotePelota() {
		// Height is -10t + 5t², so the ball peaks 5 px up at t = 1 and is back at 0 near t = 2.
		// The goal fires on the first frame after the truncated value turns positive, around t =
		// 2.1, which is roughly 21 frames.
		if (ypelotat <= 0) {
			double variable = 0.5;
			double valor = 0 + (-10 * trebote) + (variable * 10 * trebote
					* trebote);
			ypelotat = (int) valor;
			trebote += 0.1;
			ypelota = yot + ypelotat;
		} else {
			estadopateador = 3;
			mostrarGoal();
			Reiniciar();
		}
	}

	public void muevePelota() {
		// The ball swings within 42 px of the centre at 2 + 2 * VELOCGLOBAL px per frame, because
		// VELOCGLOBAL is added both in velocidad and again in the step.
		int medio = ancho / 2;
		int mitad = 42;
		int velocidad = 2 + StreetPenaltyCanvas.VELOCGLOBAL;

		if (switchpelota) {
			if (medio - mitad < xpelota) {
				xpelota = xpelota - velocidad - StreetPenaltyCanvas.VELOCGLOBAL;
			} else {
				switchpelota = false;
			}
		} else {
			if (xpelota < (medio + mitad)) {
				xpelota = xpelota + velocidad + StreetPenaltyCanvas.VELOCGLOBAL;
			} else {
				switchpelota = true;
			}
		}
	}

	private void esperaArquero() {
		g.drawImage(arqueron1, ancho / 2, 150, Graphics.HCENTER
				| Graphics.BOTTOM);
	}

	/**
	 * Called every play frame while posiarquero is 4; the attempt ends only when the ball is on
	 * the centre-save path and has risen past 199 px.
	 */
	public void atajaMedio() {
		if (pelotadireccion == 8 && ypelotat < -199) {
			g.drawImage(arqueron1am, ancho / 2, 150, Graphics.HCENTER
					| Graphics.BOTTOM);

			estadopateador = 2;
			mostrarOutch();
			Reiniciar();

		} else {
			g.drawImage(arqueron1, ancho / 2, 150, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
	}

	private void atajaIzq() {
		if (arqvolando) {
			// The dive is drawn relative to xot, moving 2 + VELOCGLOBAL px per frame until it
			// passes -44; the frame that flips arqvolando draws no keeper.
			if (-44 <= xarqvuelai) {
				g.drawImage(arqueron1nai, xarqvuelai + xot, 150, Graphics.HCENTER
						| Graphics.BOTTOM);
				xarqvuelai = xarqvuelai - 2 - StreetPenaltyCanvas.VELOCGLOBAL;
			} else if (-44 > xarqvuelai) {
				arqvolando = false;
			}
		} else if (pelotadireccion == 7 && xpelotat < -27) {
			g.drawImage(arqueron1ai, ancho / 2 - 45, 150, Graphics.HCENTER
					| Graphics.BOTTOM);
			estadopateador = 2;
			mostrarOutch();
			Reiniciar();
		} else {
			g.drawImage(arqueron1nai, ancho / 2 - 45, 150, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
	}

	private void atajaDer() {
		if (arqvolando) {
			// Mirror of atajaIzq to the right, ending the kick on path 9 once the offset exceeds
			// 27.
			if (44 >= xarqvuelad) {
				g.drawImage(arqueron1nad, xarqvuelad + xot, 150, Graphics.HCENTER
						| Graphics.BOTTOM);
				xarqvuelad = xarqvuelad + 2 + StreetPenaltyCanvas.VELOCGLOBAL;
			} else if (44 < xarqvuelad) {
				arqvolando = false;
			}
		} else if (pelotadireccion == 9 && xpelotat > 27) {
			g.drawImage(arqueron1ad, ancho / 2 + 45, 150, Graphics.HCENTER
					| Graphics.BOTTOM);
			estadopateador = 2;
			mostrarOutch();
			Reiniciar();
		} else {
			g.drawImage(arqueron1nad, ancho / 2 + 45, 150, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
	}

	public void resulArquero() {
		Random random = new Random();
		// The remainder lies between -2 and 2, so its absolute value is 0, 1 or 2, giving the
		// middle, left or right position; the keeper is never set back to waiting here.
		int randomNumber = Math.abs(random.nextInt() % 3);

		switch (randomNumber) {
		case 0:
			posiarquero = 4;
			break;
		case 1:
			posiarquero = 2;
			break;
		case 2:
			posiarquero = 3;
			break;
		default:
		}
	}

	private void mostrarNivel(int numnivel) {
		// Keys stay blocked while the banner is drawn over the scene and the thread sleeps for 2 s
		// after Refrescar.
		StreetPenaltyCanvas.teclasbloq = true;
		g.drawImage(imgfondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(prechline, ancho / 2, alto - 6, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.drawImage(precvline, xprecvline, alto - 7, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.drawImage(pelota, xpelota, ypelota, Graphics.HCENTER
				| Graphics.BOTTOM);

		g.setColor(255, 254, 181);
		g.drawImage(imgbackmenu, 20, 20, Graphics.TOP | Graphics.LEFT);
		g.drawImage(level, ancho / 2, alto / 2 - level.getHeight() / 2,
				Graphics.HCENTER | Graphics.TOP);

		// The digit frame is the level minus 1; levels outside 1 to 5 keep the last frame.
		switch (numnivel) {
		case 1:
			numeros.setFrame(0);
			break;
		case 2:
			numeros.setFrame(1);
			break;
		case 3:
			numeros.setFrame(2);
			break;
		case 4:
			numeros.setFrame(3);
			break;
		case 5:
			numeros.setFrame(4);
			break;
		default:
		}

		numeros.setPosition(ancho / 2 + level.getWidth() / 2 + 5, alto / 2 + 8
				- level.getHeight() / 2);
		numeros.paint(g);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}

		// Play starts with the marker running once the pause is over.
		pantallaactiva = 2;
		activoprec = true;
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarMissed() {
		// Draws the scoreboard, face and message on top of what the frame already holds, shows it,
		// and blocks for 2 s with keys locked.
		StreetPenaltyCanvas.teclasbloq = true;
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		g.drawImage(imgmissed, ancho / 2, alto / 2 - 9, Graphics.HCENTER
				| Graphics.TOP);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarOutch() {
		StreetPenaltyCanvas.teclasbloq = true;
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		g.drawImage(imgoutch, ancho / 2, alto / 2 - 9, Graphics.HCENTER
				| Graphics.TOP);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarGoal() {
		StreetPenaltyCanvas.teclasbloq = true;
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		g.drawImage(imggoal, ancho / 2, alto / 2 - 9, Graphics.HCENTER
				| Graphics.TOP);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarWinner() {
		StreetPenaltyCanvas.teclasbloq = true;
		// Unlike the per-kick messages, the background is redrawn first, so the end-of-level
		// screen replaces the play scene.
		g.drawImage(imgfondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		estadopateador = 3;
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		g.drawImage(imgwinner, ancho / 2, alto / 2 - 9, Graphics.HCENTER
				| Graphics.TOP);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarIndicador() {
		StreetPenaltyCanvas.teclasbloq = true;
		g.drawImage(imgfondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Shown right after the level banner with the neutral face.
		estadopateador = 1;
		muestraMarcador();
		muestraCaraPateador(1);
		g.drawImage(imgindicador, 0, 0, Graphics.TOP | Graphics.LEFT);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarGameover() {
		StreetPenaltyCanvas.teclasbloq = true;
		g.drawImage(imgfondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		estadopateador = 2;
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		g.drawImage(imggameover, ancho / 2, alto / 2 - 9, Graphics.HCENTER
				| Graphics.TOP);

		StreetPenaltyCanvas.Refrescar();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}
		StreetPenaltyCanvas.teclasbloq = false;
	}

	private void mostrarPlay() {
		// Drawing comes first and the animation step after it, so positions updated here appear on
		// the next frame; keeper and ball methods may call Reiniciar in the middle of this frame.
		g.drawImage(imgfondo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(prechline, ancho / 2, alto - 6, Graphics.HCENTER
				| Graphics.BOTTOM);
		g.drawImage(precvline, xprecvline, alto - 7, Graphics.HCENTER
				| Graphics.BOTTOM);

		switch (posiarquero) {
		case 1:
			esperaArquero();
			break;
		case 2:
			atajaIzq();
			break;
		case 3:
			atajaDer();
			break;
		case 4:
			atajaMedio();
			break;
		default:
		}

		if (activapelota) {
			g.drawImage(pelota, xpelota, ypelota, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
		if (activoprec) {
			muevePrecvline();
		}

		if (activopelotazo) {
			switch (pelotadireccion) {
			case 1:
				afueraPelotaIzq();
				break;
			case 2:
				afueraPelotaCentro();
				break;
			case 3:
				afueraPelotaDer();
				break;
			case 4:
				metePelotaIzq();
				break;
			case 5:
				metePelotaCentro();
				break;
			case 6:
				metePelotaDer();
				break;
			case 7:
				atajaPelotaIzq();
				break;
			case 8:
				atajaPelotaCentro();
				break;
			case 9:
				atajaPelotaDer();
				break;
			default:
			}
		}
		// The scoreboard, face and in-game menu are drawn last so they sit above the play area.
		muestraMarcador();
		muestraCaraPateador(estadopateador);
		submenu.Mostrar();

	}

	public void Mostrar() {
		switch (pantallaactiva) {
		case 1:
			// Both intro screens run within this one call, blocking for about 4 s before play
			// begins on the next call.
			mostrarNivel(StreetPenaltyCanvas.nivel);
			mostrarIndicador();
			break;
		case 2:
			mostrarPlay();
			break;
		default:
		}
	}

}
