/*
 * Runs the disjoint-set demo with standard output captured and compares what it prints, the
 * closure matrix rows and then the component line. It then builds a three-node GraphClosure by
 * hand to check which nodes a single edge groups.
 */
package com.sollalix.tools.graphsupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

public class TestDisjointSetTest {
	@Test
	public void printsTheClosureMatrixThenTheComponents() {
		// The previous stream is restored in the finally block, so a failing main does not leave
		// output redirected for later tests.
		PrintStream saved = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TestDisjointSet.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// Line separators are normalised to \n so the expected text matches on every platform.
		assertEquals("[(0-0),(0-1),(0-2),(0-4),(0-5),]\n"
				+ "[(1-0),(1-1),(1-2),(1-4),(1-5),]\n"
				+ "[(2-0),(2-1),(2-2),(2-4),(2-5),]\n"
				+ "[(3-0),(3-1),(3-2),(3-3),(3-4),(3-5),]\n"
				+ "[(4-4),(4-5),]\n"
				+ "[(5-4),(5-5),]\n\n"
				+ "[543210]\n", printed.toString().replace(System.lineSeparator(), "\n"));

		// an edge set in the lower triangle only joins its two nodes: {0, 1} and {2}
		GraphClosure graph = new GraphClosure(new Integer[] { 0, 1, 2 });
		graph.adjacency[1][0] = 1;
		ArrayList components = graph.findComponents();
		assertEquals(2, components.size());
		assertArrayEquals(new int[] { 0, 1 }, (int[]) components.get(0));
		assertArrayEquals(new int[] { 2 }, (int[]) components.get(1));
	}
}
