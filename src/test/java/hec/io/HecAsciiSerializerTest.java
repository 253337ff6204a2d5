/*
 * Round-trips objects through HecAsciiSerializer and HecAsciiDeserializer, using the AsciiStation
 * class below to hold one field of each kind the text form covers, and checks the cases the reader
 * refuses or passes over. write fails the test if serializing reports false. read returns the
 * deserializer's own result, so the tests can assert on refusals.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class HecAsciiSerializerTest
{
	private static String write(Object obj)
	{
		StringWriter text = new StringWriter();
		assertTrue(new HecAsciiSerializer(new BufferedWriter(text)).serializeObject(obj));
		return text.toString();
	}

	private static boolean read(String text, Object into)
	{
		return new HecAsciiDeserializer(new BufferedReader(new StringReader(text))).deserializeObject(into);
	}

	@Test
	void objectGraphReadsBackFieldForField()
	{
		AsciiStation a = new AsciiStation();
		a.name = "Gage A\nupper";
		a.count = 3;
		a.values = new double[] { 1.5, Double.NaN, -2 };
		a.names = new String[] { "x", null, "z" };
		a.items.add(7);
		a.items.add(Thread.State.BLOCKED);
		a.map.put("k", 2L);
		a.time = new HecTime("05MAR2001", "1230");
		a.color = new Color(10, 20, 30);
		a.curve = new PairedValues();
		a.curve.addPair(1, 10);
		a.curve.addPair(2, 20);
		a.season = new SeasonalRecord();
		a.season.parseString("01JAN2001 0000, 10, 01JUL2001 0000, 100");
		a.season.init();
		a.skipped = 9;
		AsciiStation b = new AsciiStation();
		b.name = "B";
		a.next = b;
		b.next = a;
		// a and b point at each other, so the text has to keep the cycle; back.next.next is
		// checked to be back itself.
		String text = write(a);
		assertTrue(text.startsWith("AsciiSerializer=5"), text);

		AsciiStation back = new AsciiStation();
		assertTrue(read(text, back));
		// The cleanup hook on the object read into ran exactly once.
		assertEquals(1, back.cleaned);
		assertEquals("Gage A\nupper", back.name);
		assertEquals(3, back.count);
		assertArrayEquals(a.values, back.values);
		assertArrayEquals(a.names, back.names);
		assertEquals(a.items, back.items);
		assertEquals(a.map, back.map);
		assertEquals(a.time, back.time);
		assertEquals(a.color, back.color);
		// The curves are compared as written text with every ID= number stripped, so only their
		// contents count.
		assertEquals(write(a.curve).replaceAll("ID=\\d+", ""), write(back.curve).replaceAll("ID=\\d+", ""));
		assertArrayEquals(a.season.getTimeArray(), back.season.getTimeArray());
		// The season read back interpolates as the source does: 10 + 90 × 90.5/181 = 55.
		assertEquals(55., back.season.interpolate(new HecTime("01APR2001", "1200")), 1e-9);
		// skipped is transient, so its 9 is not written and the reader leaves 0.
		assertEquals(0, back.skipped);
		assertEquals("B", back.next.name);
		assertSame(back, back.next.next);
	}

	@Test
	void wrongClassUnknownClassAndNoVersionLine()
	{
		AsciiStation a = new AsciiStation();
		a.name = "A";
		String text = write(a);
		// Text for an AsciiStation is refused when read into a Date.
		assertFalse(read(text, new java.util.Date()));
		AsciiStation unnamed = new AsciiStation();
		unnamed.next = new AsciiStation();
		// Renaming the nested object's class to one that does not exist makes the whole read fail.
		assertFalse(read(write(unnamed).replaceFirst("FLD=next\n\\{=hec.io.AsciiStation", "FLD=next\n{=hec.io.NoSuchStation"), new AsciiStation()));
		// a class outside the program's packages is not created
		AsciiStation listed = new AsciiStation();
		listed.items.add(new AsciiStation());
		AsciiStation notCreated = new AsciiStation();
		// The JLabel entry fails the read, and the list it would have joined stays empty.
		assertFalse(read(write(listed).replaceFirst("\\{=hec.io.AsciiStation\nID=3", "{=javax.swing.JLabel\nID=3"), notCreated));
		assertTrue(notCreated.items.isEmpty());
		// a paired-value array of unreadable length is passed over, not read forever
		AsciiStation curve = new AsciiStation();
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> read("AsciiSerializer=5\n{=hec.io.AsciiStation\nFLD=curve\n"
			+ "{=hec.model.PairedValues\n{[=x\n}\nFLD=name\nSTR=C\n}\n", curve));
		assertEquals("C", curve.name);
		// a file written without its version line is read as well
		AsciiStation old = new AsciiStation();
		// Dropping the first line removes the version header, yet the rest still reads.
		assertTrue(read(text.substring(text.indexOf('\n') + 1), old));
		assertEquals("A", old.name);
		assertNull(old.next);
	}
}

/** A station with fields of each kind the ASCII form keeps. */
class AsciiStation
{
	String name;
	int count;
	double[] values;
	String[] names;
	List<Object> items = new ArrayList<Object>();
	Map<String, Long> map = new TreeMap<String, Long>();
	HecTime time;
	Color color;
	PairedValues curve;
	SeasonalRecord season;
	AsciiStation next;
	/**
	 * transient fields are left out of the text; skipped shows this, and cleaned counts calls to
	 * the cleanup hook.
	 */
	transient int skipped;
	transient int cleaned;

	/**
	 * Called by the deserializer after reading; the count lets the test see how many times that
	 * happened.
	 */
	public void cleanupFromDeSerialization()
	{
		cleaned++;
	}
}
