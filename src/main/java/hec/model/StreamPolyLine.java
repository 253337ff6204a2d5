package hec.model;

import hec.map.WorldLine;

/**
 * The drawn line of a stream element: its points run from the downstream end (coordinate 0) to
 * the upstream end (coordinate 1).
 */
public class StreamPolyLine extends WorldLine
{
}
