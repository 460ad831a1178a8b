/*
 * Builds a six-node directed graph, prints the reachable pairs after computeClosure, then prints
 * each disjoint set from findComponents as its node values run together inside brackets.
 */
package com.sollalix.tools.graphsupport;

import java.util.ArrayList;

public class TestDisjointSet
{
  private Integer[] items=new Integer[6];
  public TestDisjointSet()
  {
    items[0]=new Integer(0);
    items[1]=new Integer(1);
    items[2]=new Integer(2);
    items[3]=new Integer(3);
    items[4]=new Integer(4);
    items[5]=new Integer(5);
  }
  public static void main(String[] arg)
  {
    TestDisjointSet test=new TestDisjointSet();
    int i,j;
    GraphClosure gClosure=new GraphClosure(test.items);
    gClosure.adjacency[0][2]=1;
    gClosure.adjacency[1][0]=1;
    gClosure.adjacency[2][1]=1;
    gClosure.adjacency[3][2]=1;
    gClosure.adjacency[3][4]=1;
    gClosure.adjacency[3][4]=1;
    gClosure.adjacency[5][4]=1;
    gClosure.adjacency[4][5]=1;
    gClosure.adjacency[0][5]=1;
    // After this call every node reaches itself, so the printout also lists pairs such as (0-0).
    gClosure.computeClosure();
    System.out.println(gClosure.toString());
    // The edges join all six nodes, so one set results, printed in reverse as [543210].
    final ArrayList components=gClosure.findComponents();
    i=components.size();
    while(--i>=0){
      final int[] subSet=(int[])components.get(i);
      System.out.print("[");
      j=subSet.length;
      while(--j>=0)
        System.out.print(test.items[subSet[j]]);
      System.out.println("]");
    }
  }
}
