import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 11 and 12: the trial record and the record store helper, on MicroEmulator's record stores. */
public class RecordStoreTest {
	private static final StreetPenaltyCanvas canvas = GameDriver.canvas;

	private static String onlyRecord(BaseDatos db) {
		assertEquals(1, db.CantRegistros());
		db.CargaRegistros();
		return db.LeerRegistro(db.SigRegistro());
	}

	@Test
	public void trialRecordIsWrittenAtTheStartAndKeptRegisteredWhenTheCheckRunsAgain() throws Exception {
		BaseDatos db = new BaseDatos("Demo");
		String record = onlyRecord(db);
		db.CierraDB();
		long start = Long.parseLong(db.BuscaCampo(record, 1));
		assertTrue(GameDriver.STARTED <= start && start <= GameDriver.menuAt);
		assertEquals("registrado", db.BuscaCampo(record, 2));
		String id = db.BuscaCampo(record, 3);
		assertTrue(Long.parseLong(id) >= 0);
		assertEquals(id, new Demo().getIdProd());

		// the record an earlier start left before the copy was marked registered
		RecordStore.deleteRecordStore("Demo");
		db = new BaseDatos("Demo");
		db.NuevoRegistro("13-1700000000000" + "12-noregistrado" + "4-4242");
		db.CierraDB();
		for (int check = 0; check < 2; check++) {
			StreetPenaltyCanvas.demogui.controlaDemo();
			assertFalse(StreetPenaltyCanvas.demogui.EsDemo);
			db = new BaseDatos("Demo");
			assertEquals("13-1700000000000" + "10-registrado" + "4-4242", onlyRecord(db));
			db.CierraDB();
		}
	}

	@Test
	public void registrationRefusesACodeThatIsTooShortOrDoesNotMatch() {
		Demo demo = new Demo();
		// too short: refused before the digits are read
		assertFalse(demo.Registrar("123456", "x"));
		assertFalse(demo.Registrar("1x", "123456"));
		assertFalse(demo.Registrar("123456", "12345"));
		assertFalse(demo.Registrar("123457", "12345"));
	}

	@Test
	public void recordsOfLengthPrefixedFieldsAreAddedReadCountedAndDeleted() {
		BaseDatos db = new BaseDatos("Jugadores");
		db.NuevoRegistro("5-Perez4-Juan2-31");
		db.NuevoRegistro("5-Gomez3-Ana2-27");
		assertEquals(2, db.CantRegistros());
		assertEquals("5-Gomez3-Ana2-27", db.LeerRegistro(2));
		assertEquals("Perez", db.LeerRegistro(1, 1));
		assertEquals("Juan", db.LeerRegistro(1, 2));
		assertEquals("31", db.LeerRegistro(1, 3));
		// writeUTF stores two length bytes before each record's text
		assertEquals(2 + 17 + 2 + 16, db.EspacioUsado());
		db.EliminarRegistro(1);
		assertEquals(1, db.CantRegistros());
		assertEquals("Ana", db.LeerRegistro(2, 2));
		db.CierraDB();
	}

	private static int[] listed(BaseDatos db) {
		List<Integer> ids = new ArrayList<>();
		for (int id = db.SigRegistro(); id != 0; id = db.SigRegistro())
			ids.add(id);
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}

	@Test
	public void listsSortOnAFieldEitherWayAndFilterOnSurnameAndName() {
		BaseDatos db = new BaseDatos("Ranking");
		db.NuevoRegistro("5-Perez4-Juan2-31");
		db.NuevoRegistro("5-Gomez4-Juan2-27");
		db.NuevoRegistro("5-Perez3-Ana2-45");
		db.CargaRegistros(3, "mayamen");
		assertArrayEquals(new int[] {2, 1, 3}, listed(db));
		db.CargaRegistros(3, "menamay");
		assertArrayEquals(new int[] {3, 1, 2}, listed(db));
		db.Buscar("Perez, Juan");
		assertArrayEquals(new int[] {1}, listed(db));
		db.CierraDB();
	}
}
