package com.sollalix.tools.graphsupport;

import java.util.ArrayList;

/**
  * Using the adjacency matrix for a directed or not graph, this calculates
  * the transitive closure.<br>
  * Setting the elements of the [i,j] and [j,i] for a known edge between nodes
  * i and j, a disjoint set of nodes can be found using the {@link #findComponents()}
  * method of this class.
  */
public final class GraphClosure
{
  private Object[] nodes;
  private int size;
  /** The adjacency matrix for a directed or not graph of size rows X columns.*/
  public int[][] adjacency;
  /**
    * Create a new GraphClosure instance using objects in the <code>nodes</code>
    * array, with an adjacency matrix for a directed or not graph of size
    * [nodes.length][nodes.length].<br>
    * The <code>nodes</code> is then used only to create the {@link #toString()} of this class.
    * @param nodes The array of nodes for this graph.
  */
  public GraphClosure(final Object[] nodes)
  {
    int i;
    size=nodes.length;
    this.nodes=nodes;
    adjacency=new int[size][];
    i=size;
    while(--i>=0)
      adjacency[i]=new int[size];
  }
  
  /**
    * Uses the defined adjacency values of this graph to find the disjoint sets of nodes, each defined
    * in a separate int[].
    * @return the ArrayList with contents the int[] specifying the elements of each disjoint set.
    */
  public final ArrayList findComponents()
  {
    final GraphClosure gClosure=this;
    final int size=gClosure.size;
    int[] nodes;
    // Ensure symmetry
    int i=size,j;
    // Mirror every edge so the graph is read as undirected; after the closure each row then lists
    // its whole component.
    while(--i>=0)
    {
      nodes=gClosure.adjacency[i];
      j=size;
      while(--j>i)
        if(nodes[j]==1||gClosure.adjacency[j][i]==1)
          nodes[j]=gClosure.adjacency[j][i]=1;
    }
    // Overwrites adjacency in place, so the caller's edges are replaced by the closure.
    gClosure.computeClosure();
    final int[][] adjacency=gClosure.adjacency;
    final ArrayList components=new ArrayList(size>>1);
    final int[] marked=new int[size];
    i=0;
    for(;i<size;i++)
      if(marked[i]==0){
        // i is the father-node. Now find all the offsprings
        int[] adjacent=adjacency[i];
        // Entries are taken to be 0 or 1: the row sum is the number of members, including i itself
        // by reflexivity.
        int offspringsSum=0;
        for(j=0;j<size;j++)
          offspringsSum+=adjacent[j];
        int[] offSprings=new int[offspringsSum];
        offspringsSum=-1;
        for(j=0;j<size;j++)
          if(adjacent[j]==1){
            offspringsSum++;
            // Every member is marked so later rows of the same component are skipped; members come
            // out in ascending order.
            marked[offSprings[offspringsSum]=j]=1;
          }
        components.add(offSprings);
        // all the offsprings are in, mark i as processed
        marked[i]=1;
      }
    return components;
  }
  
  /**
    * Calculate the transitive closure of the defined adjacent nodes in place
    * in the <code>adjacency</code> matrix of this GraphClosure instance. The
    * closure also adds and connects all the nodes with themselves (Ex. node on index
    * 3,3).
    */
  public final void computeClosure()
  {
    int i,j,k;
    int[] B;
    int[] AB;
    // Set reflexivity
    i=size;
    while(--i>=0)
      adjacency[i][i]=1;
    // Warshall order: i is the intermediate node and must stay the outer loop. Example: with 0->1
    // and 1->2, at i=1 row 0 gains column 2.
    for(i=0;i<size;i++)
    {
      B=adjacency[i];
      for(j=0;j<size;j++)
      {
        AB=adjacency[j];
        if(AB[i]==1)
          for(k=0;k<size;k++)
            if(B[k]==1)
              AB[k]=1;
      }
    }
  }
  
  /**
    * This returns all the existing edges
    * in this graph as a <code>String</code>.
    * @return A String value for the edges of this graph
    */
  @Override
  public final String toString()
  {
    final StringBuffer str=new StringBuffer();
    int i,j;
    int[] slot;
    i=0;
    for(;i<size;i++)
    {
      slot=adjacency[i];
      str.append("[");
      j=0;
      while(j<size)
      {
        if(slot[j]==1)
        {
          str.append("(")
          .append(nodes[i]).append('-')
          .append(nodes[j]).append("),");
        }
        j++;
      }
      str.append("]\n");
    }
    return str.toString();
  }
}
