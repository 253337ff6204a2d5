package hec.model;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.LocalPt;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentProps;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Holds the list of StreamElements, the list of StreamNodes, and the list
 * of StreamJunctions.
 */
public class StreamAlignment extends Manager implements
        MapObjectInterface, StreamAlignmentIfc {

    private transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    public final static String FILE_NAME = "stream.align";
    Vector _nodeVector = new Vector();
    Vector _lineVector = new Vector();
    Vector _juncVector = new Vector();
    StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();
    CoordinateReferenceSystem mCrs = null;
    /**
     * Map id unique to this object.
     */
    private transient MapIdentifier _mapId = null;
    int _nextLineIndex = 0;
    int _nextNodeIndex = 0;
    int _nextJuncIndex = 0;

    /**
     * Initializes the Manager.
     */
    @Override
    public void init() {
    }

    /**
     * Allows other classes to listen to changes in this class.
     *
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener so that other classes stop listening to changes in
     * this class.
     *
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Gets the list of stream elements (stream reaches).
     *
     * @return the stream element list
     */
    public Vector getElementVector() {
        return _lineVector;
    }

    /**
     * Gets the list of stream nodes.
     *
     * @return the stream node list
     */
    public Vector getNodeVector() {
        return _nodeVector;
    }

    /**
     * Gets the draw property.
     *
     * @return the draw property
     */
    public StreamAlignmentProps getDrawProp() {
        return _drawProp;
    }

    /**
     * Gets the list of junctions (stream nodes that are common between reaches)
     *
     * @return the junction list
     */
    public Vector getJunctionVector() {
        return _juncVector;
    }

    /**
     * Initializes a StreamReach, sets the name, and enters it into the line
     * vector list
     *
     * @return a StreamReach
     */
    public StreamElement newStreamElement() {
        // The index is taken from _nextLineIndex before it is incremented, so indexes keep growing
        // and are not reused after a delete.
        StreamElement reach = new StreamElement(this, _nextLineIndex);
        reach.setName("Stream " + Integer.toString(_nextLineIndex));
        _lineVector.addElement(reach);
        ++_nextLineIndex;
        setModified(true);
        PropertyChangeEvent event = new PropertyChangeEvent(this, "newStreamElement", null, reach);
        _propertyChangeSupport.firePropertyChange(event);
        return reach;
    }

    /**
     * Initializes a StreamNode, sets the index, and enters it into the node
     * vector list
     *
     * @param reach The Elment the Node should be created on.
     * @return a StreamNode
     */
    public StreamNode newStreamNode(StreamElement reach) {
        // Nodes get their index from a separate counter that never goes back, even after
        // deleteStreamNode.
        StreamNode node = new StreamNode(this, reach);
        node.setIndex(_nextNodeIndex);
        _nodeVector.addElement(node);
        ++_nextNodeIndex;
        setModified(true);
        PropertyChangeEvent event = new PropertyChangeEvent(this, "newStreamNode", null, node);
        _propertyChangeSupport.firePropertyChange(event);
        return node;
    }

    /**
     * Method to delete a stream node from this alignment.
     *
     * @param node
     */
    public void deleteStreamNode(StreamNode node) {
        // Only the master list is changed. The node stays in its reach and its junction.
        _nodeVector.removeElement(node);
        setModified(true);
        PropertyChangeEvent event = new PropertyChangeEvent(this, "deleteStreamNode", null, node);
        _propertyChangeSupport.firePropertyChange(event);
    }

    /**
     * Initializes a StreamJunction, sets the index, and enters it into the
     * junction vector list
     *
     * @return a StreamJunction
     */
    public StreamJunction newStreamJunction() {
        // Junction indexes come from their own counter, independent of the node and reach
        // counters.
        StreamJunction junc = new StreamJunction(this);
        junc.setIndex(_nextJuncIndex);
        _juncVector.addElement(junc);
        ++_nextJuncIndex;
        setModified(true);
        PropertyChangeEvent event = new PropertyChangeEvent(this, "newStreamJunction", null, junc);
        _propertyChangeSupport.firePropertyChange(event);
        return junc;
    }

    /**
     * Finds the element that is nearest the input point.
     *
     * @param wpt The location around which we are looking for a reach.
     * @param wptbest A parameter where the nearest to wpt, but on the Element
     * will be returned.
     * @return The nearest Element, if no element can be found near wpt then
     * null is returned.
     */
    public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest) {
        // If no reach gives a valid distance, this stays null and wptbest is left unchanged.
        StreamElement streambest = null;
        double mindist = Double.MAX_VALUE;
        WorldPt best = new WorldPt();
        int imax = _lineVector.size();
        for (int i = 0; i < imax; ++i) {
            Object elem = _lineVector.elementAt(i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                double dist = reach.getLine().getNearestLocation(wpt, best);
                // NEGATIVE_INFINITY means the distance could not be computed. The reach is
                // skipped, and a message is printed only when the DEBUG system property is true.
                if (dist == Double.NEGATIVE_INFINITY) {
                    if (Boolean.getBoolean("DEBUG")) {
                        System.out.println("Invalid distance computed for Stream Element "
                                + reach.getName()
                                + " in method StreamAlignment.findNearestReach(WorldPt,WorldPt)");
                    }
                } else if ((streambest == null) || (dist < mindist)) {
                    streambest = reach;
                    mindist = dist;
                    wptbest.init(best);
                }

            }
        }
        return streambest;
    }

    /**
     * Finds the element that is nearest the input point.
     *
     * @param wpt The location around which we are looking for a reach
     * @param wptbest A world point where the "best fit" point on this element
     * will be returned.
     * @param mindist The distance between wpt and streambest that will be
     * returned
     * @return The nearest Element, if no element can be found near wpt, then
     * null is returned.
     */
    public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest, double[] mindist) {
        StreamElement streambest = null;
        // The signed distance is stored in mindist[0], but reaches are compared by absolute value.
        // The caller can read which side of the nearest reach the point lies on from the sign.
        mindist[0] = Double.MAX_VALUE;
        WorldPt best = new WorldPt();
        int imax = _lineVector.size();
        for (int i = 0; i < imax; ++i) {
            Object elem = _lineVector.elementAt(i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                // Unlike the two-argument version, there is no check for NEGATIVE_INFINITY here.
                // Its absolute value is never smaller, so such a reach can only win when it is the
                // first one seen.
                double dist = reach.getLine().getNearestLocationSigned(wpt, best);
                if ((streambest == null) || (Math.abs(dist) < Math.abs(mindist[0]))) {
                    streambest = reach;
                    mindist[0] = dist;
                    wptbest.init(best);
                }
            }
        }
        return streambest;
    }

    /**
     * Finds the next element that near the input point and is revered in the
     * order they were created.
     *
     * @param wpt the world point
     * @param tol the tolerance around the the point to look for an element.
     * @return The element it found.
     */
    public StreamElement findReach(WorldPt wpt, double tol) {
        return findReach(null, wpt, tol);
    }

    /**
     * Finds the next element that near the input point (not near the input
     * node) and is revered in the order they were created.
     *
     * @param node The node to ignore while looking for a nerve element.
     * @param wpt the world point
     * @param tol the tolerance around wpt to look for an element.
     * @return The element it found.
     */
    public StreamElement findReach(StreamNode node, WorldPt wpt, double tol) {
        int imax = _lineVector.size();
        // The list is scanned from newest to oldest, so the most recently added reach wins when
        // several are within tolerance.
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getLine().nearPt(wpt, tol)) {
                    if (node == null) {
                        return reach;
                    }
                    // A reach that already holds the given node is skipped, so a node is not
                    // matched to its own stream.
                    if (!reach.getNodeVector().contains(node)) {
                        return reach;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the Element at this location.
     *
     * @param wpt the world point
     * @param tol the tolerance distance to look over
     * @param rch0 if this Element is at this location, it will be returned.
     * @return A new Element at this location, or rch0 if found, or null.
     */
    public StreamElement findReach(WorldPt wpt, double tol, StreamElement rch0) {
        // rch0 is returned at once if it is within tolerance. Otherwise the reach with the largest
        // coordinate at wpt wins, and on a tie the newest reach is kept.
        double coordbest = 0.;
        StreamElement rchbest = null;
        int imax = _lineVector.size();
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getLine().nearPt(wpt, tol)) {
                    if ((rch0 != null) && (reach == rch0)) {
                        return reach;
                    }
                    double coord = reach.getCoordByLocation(wpt);
                    if ((rchbest == null) || (coord > coordbest)) {
                        rchbest = reach;
                        coordbest = coord;
                    }
                }
            }
        }
        return rchbest;
    }

    /**
     * Finds an element by its name
     *
     * @param name the name of the element
     * @return The element found.
     */
    public StreamElement findReach(String name) {
        int imax = _lineVector.size();
        // Scanned newest first, so with duplicate names the most recently added reach is returned.
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getName().equals(name)) {
                    return reach;
                }
            }
        }
        return null;
    }

    /**
     * Finds an element by its index
     *
     * @param idx of the reach to find
     * @return The element found.
     */
    public StreamElement findReach(int idx) {
        int imax = _lineVector.size();
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getIndex() == idx) {
                    return reach;
                }
            }
        }
        return null;
    }

    /**
     * Remove the stream element from this alignment and the master list of
     * elements if found.
     *
     * @param index of the element to be deleted
     * @return true if the element was found and removed, otherwise false;
     */
    public boolean deleteReach(int index) {
        // Scanned newest first. Only the first match is deleted.
        int imax = _lineVector.size();
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getIndex() == index) {
                    // The reach is removed first, then its nodes. A node's junction is touched
                    // only if the node was really in the master list.
                    _lineVector.removeElement(reach);
                    Vector nvec = reach.getNodeVector();
                    for (int j = 0; j < nvec.size(); ++j) {
                        StreamNode n = (StreamNode) nvec.elementAt(j);
                        if (n != null && _nodeVector.removeElement(n)) {
                            StreamJunction junc = n.getJunction();
                            if (junc != null) {
                                junc.removeNode(n);
                                // A junction left with one node or fewer no longer joins anything.
                                // Its remaining node is detached and the junction is dropped.
                                if (junc.getNodeVector().size() <= 1) {
                                    // remove this Junction
                                    junc.removeAllNodes();
                                    _juncVector.removeElement(junc);
                                }
                            }
                        }
                    }
                    // The event carries the deleted reach as its old value, with a new value of
                    // null.
                    _propertyChangeSupport.firePropertyChange("deleteReach", reach, null);
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remove the stream element from this alignment and the master list of
     * elements if found.
     *
     * @param name of the element to be deleted
     * @return true if the element was found and removed, otherwise false;
     */
    public boolean deleteReach(String name) {
        // Same as the index version, but matched on name. Only the newest reach with that name is
        // deleted.
        int imax = _lineVector.size();
        for (int i = 1; i <= imax; ++i) {
            Object elem = _lineVector.elementAt(imax - i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getName().equals(name)) {
                    _lineVector.removeElement(reach);
                    Vector nvec = reach.getNodeVector();
                    for (int j = 0; j < nvec.size(); ++j) {
                        StreamNode n = (StreamNode) nvec.elementAt(j);
                        if (n != null && _nodeVector.removeElement(n)) {
                            StreamJunction junc = n.getJunction();
                            if (junc != null) {
                                junc.removeNode(n);
                                if (junc.getNodeVector().size() <= 1) {
                                    // remove this Junction
                                    junc.removeAllNodes();
                                    _juncVector.removeElement(junc);
                                }
                            }
                        }
                    }
                    _propertyChangeSupport.firePropertyChange("deleteReach", reach, null);
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Remove all streams, nodes and junctions.
     *
     * @return always true
     */
    public boolean deleteAll() {
        // The index counters are not reset, so later elements do not reuse indexes. No property
        // change event is fired.
        _lineVector.clear();
        _nodeVector.clear();
        _juncVector.clear();
        setModified(true);
        return true;
    }

    @Override
    public StreamElement getReach(int id) {
        for (int i = 0; i < _lineVector.size(); ++i) {
            Object elem = _lineVector.elementAt(i);
            if (elem != null && elem instanceof StreamElement) {
                StreamElement reach = (StreamElement) elem;
                if (reach.getIndex() == id) {
                    return reach;
                }
            }
        }
        return null;
    }

    @Override
    public StreamJunction getJunction(int id) {
        for (int i = 0; i < _juncVector.size(); ++i) {
            Object elem = _juncVector.elementAt(i);
            if (elem != null && elem instanceof StreamJunction) {
                StreamJunction junc = (StreamJunction) elem;
                if (junc.getIndex() == id) {
                    return junc;
                }
            }
        }
        return null;
    }

    @Override
    public StreamNode getNode(int id) {
        for (int i = 0; i < _nodeVector.size(); ++i) {
            Object elem = _nodeVector.elementAt(i);
            if (elem != null && elem instanceof StreamNode) {
                StreamNode node = (StreamNode) elem;
                if (node.getIndex() == id) {
                    return node;
                }
            }
        }
        return null;
    }

    /*
     * Creates a new StreamElement from a polyline
     */
    public StreamElement createReach(StreamPolyLine line, double tol) {
        if (line == null) {
            return null;
        }
        StreamElement reach = newStreamElement();
        reach.setLine(line);
        // Add this line's nodes
        StreamNode node0 = newStreamNode(reach);
        // Stream coordinate 1 is the upstream end and 0 the downstream end, so node0 is upstream
        // and node1 downstream.
        node0.setStreamCoord(1.);
        reach.addNode(node0);
        StreamNode node1 = newStreamNode(reach);
        node1.setStreamCoord(0.);
        reach.addNode(node1);
        // Check for junctions with others
        WorldPt p0 = node0.getLocation();
        // The search box is a square of half-width tol around the endpoint. Its corners reach
        // farther than tol.
        WorldRect rc0 = new WorldRect(p0.e - tol, p0.n + tol, p0.e + tol, p0.n - tol);
        WorldPt p1 = node1.getLocation();
        WorldRect rc1 = new WorldRect(p1.e - tol, p1.n + tol, p1.e + tol, p1.n - tol);
        StreamJunction j = null;
        for (int i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null && n != node0 && n != node1) {
                WorldPt p = n.getLocation();
                // A node in both boxes joins only node0, because the else branch is not checked.
                if (rc0.contains(p)) {
                    // The other node's junction is reused when it has one. Otherwise a new
                    // junction is made holding both nodes.
                    j = n.getJunction();
                    if (j == null) {
                        j = newStreamJunction();
                        j.addNode(n);
                    }
                    j.addNode(node0);
                } else if (rc1.contains(p)) {
                    j = n.getJunction();
                    if (j == null) {
                        j = newStreamJunction();
                        j.addNode(n);
                    }
                    j.addNode(node1);
                }

            }
        }
        // For any lines that are not connected to others at node1 end,
        // if one passes within tolerance, create a new node/junction there.
        WorldPt loc = new WorldPt();
        // Only the downstream end is attached to the body of another reach. The first suitable
        // reach in list order is used, then the loop stops.
        if (node1.getJunction() == null) {
            for (int i = 0; i < _lineVector.size(); ++i) {
                StreamElement s = (StreamElement) _lineVector.elementAt(i);
                if (s != null && s != reach) {
                    double dist = s.getLine().getNearestLocation(node1.getLocation(), loc);
                    if (dist <= tol) {
                        double coord = s.getLine().getCoordAtLocation(loc);
                        if (coord != Double.NEGATIVE_INFINITY) {
                            StreamNode newnode = newStreamNode(s);
                            newnode.setStreamCoord(coord);
                            s.addNode(newnode);
                            j = newStreamJunction();
                            j.addNode(newnode);
                            j.addNode(node1);
                            j.updateLocation();
                            // A new StreamNode was created, with a new StreamJunction.
                            break; // from for-i
                        }
                    }
                }
            }
        }
        setModified(true);
        return reach;
    }

    /**
     * Connects the StreamNodes and StreamElements.
     *
     * @param tolerance - The distance to reach before setting a connection.
     */
    public void connectAlignment(double tolerance) {
        // Exact matches are joined first at zero tolerance. This way, coincident endpoints join
        // each other before a looser search could pull them toward a different nearby node or
        // junction.
        connectNodes(0.);
        // A negative tolerance is treated as zero, so only the exact pass runs.
        if (tolerance < 0.) {
            tolerance = 0.;
        }
        if (tolerance > 0.) {
            connectNodes(tolerance);
        }
        setModified(true);
    }

    /**
     * Connects the nodes on this alignment
     *
     * @param tolerance - the distance allowed between the nodes in the
     * alignment
     */
    private void connectNodes(double tolerance) {
        // Only nodes without a junction are handled. Junctions created earlier in this loop take
        // nodes out of later passes.
        for (int ii = 0; ii < _nodeVector.size(); ++ii) {
            StreamNode node = (StreamNode) _nodeVector.get(ii);
            if (node.getJunction() == null) {
                WorldPt nodePt = node.getLocation();
                StreamJunction nearestStreamJunction = findNearestStreamJunction(node, nodePt, tolerance);
                StreamNode nearestNode = findNearestNodeWithNoJunction(node, nodePt, tolerance);
                // When both a junction and a free node lie within tolerance, the closer one wins.
                // On a tie the existing junction is chosen, so no extra junction is created.
                if (nearestStreamJunction != null && nearestNode != null) {
                    double nodeDist = nodePt.distToPoint(nearestNode.getLocation());
                    double juncDist = nodePt.distToPoint(nearestStreamJunction.getLocation());
                    if (juncDist <= nodeDist) {
                        nearestNode = null;
                    } else {
                        nearestStreamJunction = null;
                    }
                }
                if (nearestStreamJunction != null && nearestNode == null) {
                    // The endpoint of the reach's line is moved onto the target so the geometry
                    // matches the junction. The line is then invalidated and its node coordinates
                    // recomputed from the new shape.
                    if (!node.getLocation().equals(nearestStreamJunction.getLocation())) {
                        StreamElement reach = node.getStream();
                        // Only a node sitting exactly on the first or last line point is moved. An
                        // interior node keeps the line as it is, but the line is still
                        // invalidated.
                        if (node.getLocation().equals(reach.getLine().getFirstPt())) {
                            reach.getLine().getFirstPt().init(nearestStreamJunction.getLocation());
                            // The reference point follows the first point, because moving the
                            // first point changes where stream coordinates are measured from.
                            reach.setReferencePt(node.getStream().getLine().getFirstPt());
                        } else if (node.getLocation().equals(reach.getLine().getLastPt())) {
                            reach.getLine().getLastPt().init(nearestStreamJunction.getLocation());
                        }
                        reach.getLine().invalidate();
                        reach.resetNodeCoord();
                    }
                    nearestStreamJunction.addNode(node);
                    nearestStreamJunction.updateLocation();
                } else if (nearestNode != null && nearestStreamJunction == null) {
                    if (!node.getLocation().equals(nearestNode.getLocation())) {
                        StreamElement reach = node.getStream();
                        if (node.getLocation().equals(reach.getLine().getFirstPt())) {
                            reach.getLine().getFirstPt().init(nearestNode.getLocation());
                            reach.setReferencePt(node.getStream().getLine().getFirstPt());
                        } else if (node.getLocation().equals(reach.getLine().getLastPt())) {
                            reach.getLine().getLastPt().init(nearestNode.getLocation());
                        }
                        reach.getLine().invalidate();
                        reach.resetNodeCoord();
                    }
                    StreamJunction newJunction = newStreamJunction();
                    newJunction.addNode(node);
                    newJunction.addNode(nearestNode);
                    newJunction.updateLocation();
                } else {
                    // With no node or junction nearby, the node is attached to the body of another
                    // reach. A new node is inserted on that reach at the matching coordinate, and
                    // the two nodes are joined by a new junction.
                    StreamElement reach = findReach(node, nodePt, tolerance);
                    if (reach != null) {
                        double coord = reach.getLine().getCoordAtLocation(nodePt);
                        // NEGATIVE_INFINITY from getCoordAtLocation means no coordinate could be
                        // found, so no connection is made.
                        if (coord != Double.NEGATIVE_INFINITY) {
                            StreamNode newNode = newStreamNode(reach);
                            newNode.setStreamCoord(coord);
                            reach.addNode(newNode);
                            StreamJunction j = newStreamJunction();
                            if (!node.getLocation().equals(newNode.getLocation())) {
                                StreamElement movingNodeReach = node.getStream();
                                if (node.getLocation().equals(movingNodeReach.getLine().getFirstPt())) {
                                    movingNodeReach.getLine().getFirstPt().init(newNode.getLocation());
                                    movingNodeReach.setReferencePt(movingNodeReach.getLine().getFirstPt());
                                } else if (node.getLocation().equals(movingNodeReach.getLine().getLastPt())) {
                                    movingNodeReach.getLine().getLastPt().init(newNode.getLocation());
                                }
                                movingNodeReach.getLine().invalidate();
                                movingNodeReach.resetNodeCoord();
                            }
                            j.addNode(newNode);
                            j.addNode(node);
                            j.updateLocation();
                        }
                    }
                }
            }
        }

    }

    private StreamNode findNearestNodeWithNoJunction(StreamNode node, WorldPt nodePt, double tolerance) {
        StreamNode bestMatchNode = null;
        for (int ii = 0; ii < _nodeVector.size(); ++ii) {
            StreamNode testNode = (StreamNode) _nodeVector.get(ii);
            if (!testNode.equals(node) && testNode.getJunction() == null) {
                WorldPt testNodePt = testNode.getLocation();
                // An exact location match returns at once, even when the node is on the same
                // stream.
                if (nodePt.equals(testNodePt)) {
                    return testNode;
                } else if (!node.getStream().equals(testNode.getStream())) {
                    double distToPt = nodePt.distToPoint(testNodePt);
                    // The test is strictly less than. At zero tolerance only exact matches can be
                    // returned.
                    if (distToPt < tolerance) {
                        bestMatchNode = testNode;
                    }
                }
            }
        }
        return bestMatchNode;
    }

    private StreamJunction findNearestStreamJunction(StreamNode node, WorldPt nodePt, double tolerance) {
        StreamJunction bestMatchJunction = null;
        for (int ii = 0; ii < _juncVector.size(); ++ii) {
            StreamJunction streamJunction = (StreamJunction) _juncVector.get(ii);
            WorldPt streamPt = streamJunction.getLocation();
            // An exact location match returns at once, even when the junction already holds this
            // node's stream.
            if (nodePt.equals(streamPt)) {
                return streamJunction;
            } else if (!streamJunction.contains(node.getStream()) && nodePt.distToPoint(streamPt) <= tolerance) {
                bestMatchJunction = streamJunction;
                if (bestMatchJunction != null) {
                    tolerance = nodePt.distToPoint(bestMatchJunction.getLocation());
                }
            }
        }
        return bestMatchJunction;
    }

    /**
     * Connects a StreamElement to StreamNodes at its endpoints.
     *
     * @param elem
     * @param tol
     */
    public void connectReach(StreamElement elem, double tol) {
        if (elem == null) {
            return;
        }
        // Check node at the upstream end
        StreamNode node0 = elem.getUpstreamNode();
        connectNode(elem, node0, tol);
        // Check node at the downstream end
        StreamNode node1 = elem.getDownstreamNode();
        connectNode(elem, node1, tol);
        setModified(true);
    }

    /**
     * Connects a node if within tol from another Element.
     *
     * @param elem
     * @param node
     * @param tol
     * @return true if a connection was made, otherwise false
     */
    public boolean connectNode(StreamElement elem, StreamNode node, double tol) {
        if (elem == null || node == null) {
            return false;
        }
        // Skip nodes that are already connected at a node
        if (node.getJunction() != null) {
            return false;
        }
        // Check for junctions with other reaches
        WorldPt p0 = node.getLocation();
        WorldRect rc0 = new WorldRect(p0.e - tol, p0.n + tol, p0.e + tol, p0.n - tol);
        StreamJunction j = null;
        for (int i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null && n.getStream() != elem) {
                WorldPt p = n.getLocation();
                if (rc0.contains(p)) {
                    // Asks the user before joining. Answering No returns false at once, without
                    // trying any other candidates.
                    MapApplicationFrame frame = (MapApplicationFrame) AppDaddy.getFrame();
                    int opt = JOptionPane.showConfirmDialog(frame.getMapPanel(), "Ok to connect Stream " + elem.getName() + " to Stream " + n.getStream().getName() + "?", "Connect Stream Reaches", JOptionPane.YES_NO_OPTION);
                    if (opt != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    j = n.getJunction();
                    node.setLocation((WorldPt) n.getLocation().clone());
                    // Coordinate 1 moves the last line point and 0 the first. A node at any other
                    // coordinate moves only its own location.
                    if (node.getStreamCoord() == 1.0) {
                        node.getStream().getLine().getLastPt().init((WorldPt) n.getLocation().clone());
                    } else if (node.getStreamCoord() == 0.0) {
                        node.getStream().getLine().getFirstPt().init((WorldPt) n.getLocation().clone());
                    }
                    // The node's own coordinate is set again after its location has changed.
                    node.setStreamCoord(node.getStreamCoord());
                    if (j == null) {
                        j = newStreamJunction();
                        j.addNode(n);
                    }
                    j.addNode(node);
                    setModified(true);
                    return true;
                }
            }
        }
        // For a line that is not connected to others at this node,
        // if it passes within tolerance, create a new node/junction there.
        WorldPt loc = new WorldPt();
        // Only reached when no node lies within the box. The first other reach within tol, in list
        // order, gets a new node and junction after the user agrees.
        for (int i = 0; i < _lineVector.size(); ++i) {
            StreamElement s = (StreamElement) _lineVector.elementAt(i);
            if (s != null && s != elem) {
                double dist = s.getLine().getNearestLocation(node.getLocation(), loc);
                if (dist <= tol) {
                    double coord = s.getLine().getCoordAtLocation(loc);
                    if (coord != Double.NEGATIVE_INFINITY) {
                        MapApplicationFrame frame = (MapApplicationFrame) AppDaddy.getFrame();
                        int opt = JOptionPane.showConfirmDialog(frame.getMapPanel(), "Ok to connect Stream " + elem.getName() + " to Stream " + s.getName() + "?", "Connect Stream Reaches", JOptionPane.YES_NO_OPTION);
                        if (opt != JOptionPane.YES_OPTION) {
                            return false;
                        }
                        StreamNode newNode = newStreamNode(s);
                        newNode.setStreamCoord(coord);
                        s.addNode(newNode);
                        j = newStreamJunction();
                        j.addNode(newNode);
                        j.addNode(node);
                        setModified(true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void unload() {


    }

    /*
     * Loads this alignment into memory.
     */
    public void load() throws IOException {
        if (_identifier != null) {
            readFile(_identifier);
        }
    }

    /**
     * Reads this stream alignment from a file.
     *
     * @param id
     * @return true if the file was read, otherwise false.
     */
    @Override
    public boolean readFile(Identifier id) {
        // Long.MIN_VALUE stands for "no modified time". It stays so unless a ModifiedTime line is
        // read.
        _lastModifiedTime = Long.MIN_VALUE;
        _nodeVector.removeAllElements();
        _lineVector.removeAllElements();
        _juncVector.removeAllElements();
        HecFile file = id.getFile();
        // A missing file counts as a successful load of an empty alignment.
        if (file == null) {
            return true;
        }
        //read in a .prj file with the same name as the file.
        System.out.println("opening projection file" + file.getPath());
        String projectionFile = file.getPath();
        // Only the last extension is replaced. A path without a dot just gets ".prj" appended.
        int dotIndex = projectionFile.lastIndexOf('.');
        if (dotIndex >= 0) {
            projectionFile = projectionFile.substring(0, dotIndex);
        }
        projectionFile += ".prj";
        File pFile = new File(projectionFile);
        // mCrs is cleared first, so a missing or unreadable .prj leaves the alignment with no
        // coordinate system instead of the previous one.
        mCrs = null;
        if (pFile.exists()) {
            String projectionString = "";
            try (BufferedReader projectionReader = new BufferedReader(new FileReader(pFile))) {
                String line;
                while ((line = projectionReader.readLine()) != null) {
                    projectionString += line;
                }
                try {
                    mCrs = CRS.getDefault().parseWkt(projectionString);
                } catch (CRSException ex) {
                    Logger.getLogger(StreamAlignment.class.getName()).log(Level.SEVERE, null, ex);
                    mCrs = null;
                }
            } catch (IOException ex) {
                Logger.getLogger(StreamAlignment.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        System.out.println("opening " + file.getPath());
        try {
            BufferedReader input = file.getBufferedReader();
            if (input == null) throw new IOException("cannot read " + file.getPath());
            String line = input.readLine();
            String type, param;
            while (line != null) {
                // Blank lines are skipped before splitting on "=".
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }
                type = RMAIO.getType(line, "=");
                param = RMAIO.getParam(line, "=");

                if (type.compareTo("Alignment Name") == 0) {
                    setName(param);
                } else if (type.compareTo("Description") == 0) {
                    String desc = param.replace('|', '\n');
                    setDescription(desc);
                } else if (type.compareTo("ModifiedTime") == 0) {
                    _lastModifiedTime = RMAIO.parseLong(param, Long.MIN_VALUE);
                } else if (type.compareTo("_nextLineIndex") == 0) {
                    _nextLineIndex = RMAIO.parseInt(param);
                } else if (type.compareTo("_nextNodeIndex") == 0) {
                    _nextNodeIndex = RMAIO.parseInt(param);
                } else if (type.compareTo("_nextJuncIndex") == 0) {
                    _nextJuncIndex = RMAIO.parseInt(param);
                } else if ("Node".equals(type) || "StreamNode".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    // Integer.MIN_VALUE means the index could not be parsed, and the block is
                    // ignored.
                    if (idx != Integer.MIN_VALUE) {
                        StreamNode elem = new StreamNode(this);
                        elem.setIndex(idx);
                        // readData reads the object's own lines from the same reader. When it
                        // fails the object is dropped, a message is shown, and reading goes on.
                        if (elem.readData(input)) {
                            _nodeVector.addElement(elem);
                            // The next-index counter is raised above every index read. An explicit
                            // counter line read earlier cannot cause a later new object to reuse
                            // an index.
                            if (idx >= _nextNodeIndex) {
                                _nextNodeIndex = idx + 1;
                            }
                        } else {
                            printMessage("Error reading data for Node " + idx);
                        }
                    }
                } else if ("Stream".equals(type) || "StreamElement".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    if (idx != Integer.MIN_VALUE) {
                        StreamElement elem = new StreamElement(this, idx);
                        if (elem.readData(input)) {
                            _lineVector.addElement(elem);
                            if (idx >= _nextLineIndex) {
                                _nextLineIndex = idx + 1;
                            }
                        } else {
                            printMessage("Error reading data for Element " + idx);
                        }
                    }
                } else if ("Junction".equals(type) || "StreamJunction".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    if (idx != Integer.MIN_VALUE) {
                        StreamJunction elem = new StreamJunction(this);
                        elem.setIndex(idx);
                        if (elem.readData(input)) {
                            _juncVector.addElement(elem);
                            if (idx >= _nextJuncIndex) {
                                _nextJuncIndex = idx + 1;
                            }
                        } else {
                            printMessage("Error reading data for Junction " + idx);
                        }
                    }
                } else if (type.equals("StreamAlignDrawPropBegin")) {
                    _drawProp.read(input);
                }
                line = input.readLine();
            }
            input.close();
        } catch (IOException e) {
            printMessage("Failed to open file " + id.getPath());
            return false;
        }
        // After a full read the alignment is marked as unmodified.
        setModified(false);
        return true;
    }

    /**
     * Writes this stream alignment to a file and also writes a corrosponding
     * "prj" file as well.
     *
     * @param id
     * @return true if all files were written correctly otherwise false.
     */
    @Override
    public boolean writeFile(Identifier id) {
        // A read-only alignment reports success without writing anything.
        if (getReadOnly()) {
            return true;
        }
        HecFile file = id.getFile();
        if (file == null) {
            return false;
        }
        //write out a prj file with the same name as the alignment.
        String projectionFile = file.getPath();
        int dotIndex = projectionFile.lastIndexOf('.');
        if (dotIndex >= 0) {
            projectionFile = projectionFile.substring(0, dotIndex);
        }
        projectionFile += ".prj";
        File pFile = new File(projectionFile);
        // Any old .prj is deleted first. If there is no coordinate system, none is left beside the
        // file.
        if (pFile.exists()) {
            pFile.delete();
        }
        if (mCrs != null) {
            BufferedWriter projectionWriter;
            try {
                projectionWriter = new BufferedWriter(new FileWriter(pFile));
                try (projectionWriter) {
                    projectionWriter.write(mCrs.toWKT());
                }
            } catch (IOException ex) {
                Logger.getLogger(StreamAlignment.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        try {
            BufferedWriter out;
            // Reloading is turned off while writing and turned back on in the finally block, even
            // when the write fails.
            setReloadOk(false);
            out = file.getBufferedWriter();
            if (out == null) {
                return false;
            }
            System.out.println("writing " + file.getPath());
            out.write("Alignment Name=" + getName());
            out.newLine();
            out.newLine();

            String desc = getDescription().replace('\n', '|');
            out.write("Description=" + desc);
            out.newLine();
            // Nodes are written before streams and junctions, in the same order readFile accepts
            // them.
            RMAIO.fout(out, "ModifiedTime=" + _lastModifiedTime);
            out.write("_nextLineIndex=" + _nextLineIndex);
            out.newLine();
            out.write("_nextNodeIndex=" + _nextNodeIndex);
            out.newLine();
            out.write("_nextJuncIndex=" + _nextJuncIndex);
            out.newLine();
            int i;
            for (i = 0; i < _nodeVector.size(); ++i) {
                StreamNode node = (StreamNode) _nodeVector.elementAt(i);
                if (node != null) {
                    node.writeData(out);
                }
            }
            for (i = 0; i < _lineVector.size(); ++i) {
                StreamElement element = (StreamElement) _lineVector.elementAt(i);
                if (element != null) {
                    System.out.println("writing stream:" + element.getName());
                    element.writeData(out);
                }
            }
            for (i = 0; i < _juncVector.size(); ++i) {
                StreamJunction junc = (StreamJunction) _juncVector.elementAt(i);
                if (junc != null) {
                    junc.writeData(out);
                }
            }
            _drawProp.write(out);
            out.close();
            file.save();
        } catch (IOException e) {
            printMessage("Failed to open file " + id.getPath());
            return false;
        } finally {
            setReloadOk(true);
        }
        setModified(false);
        return true;
    }

    public void setMapIdentifier(MapIdentifier id) {
    }

    /*
     * Returns a MapIdentifier
     */
    @Override
    public MapIdentifier getMapIdentifier() {
        // Made on first call and cached. The map id is transient, so after deserialization it is
        // rebuilt here.
        if (_mapId == null) {
            _mapId = new MapIdentifier(getIdentifier());
            _mapId.setName("Stream Alignment");
            _mapId.setIsManager(true);
        }
        return _mapId;
    }

    public void setExtent(WorldRect rc) {
    }

    /*
     * Gets the extent of this alignment overall
     */
    public WorldRect getExtent() {
        // Always returns a new default rectangle. setExtent ignores its argument.
        return new WorldRect();
    }

    /*
     * Resets the locations of all stream nodes in the alignment, then updates the junction locations.
     */
    public void updateJunctionLocations() {
        int i;
        for (i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null) {
                // Each node's location is cleared first, so that junctions recompute their
                // positions from the stream geometry instead of from old node locations.
                n.setLocation(null);
            }
        }
        for (i = 0; i < _juncVector.size(); ++i) {
            StreamJunction j = (StreamJunction) _juncVector.elementAt(i);
            if (j != null) {
                j.updateLocation();
            }
        }
        setModified(true);
    }

    /**
     * Find the nearest stream junction to the point
     *
     * @param stream
     * @param wpt
     * @param tol
     * @return StreamJunction next to the stream
     */
    public StreamJunction findStreamJunction(StreamElement stream, WorldPt wpt, double tol) {
        // Only nodes on the given stream within the box around wpt are checked. The first one with
        // a junction wins, in node list order.
        WorldRect rc = new WorldRect(wpt, tol);
        for (int i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null && n.getStream() == stream && rc.contains(n.getLocation())) {
                if (n.getJunction() != null) {
                    return n.getJunction();
                }
            }
        }
        return null;
    }

    /**
     * Find a nearby stream node
     *
     * @param stream
     * @param wpt
     * @param tol
     * @return StreamNode next to the stream
     */
    public StreamNode findStreamNode(StreamElement stream, WorldPt wpt, double tol) {
        WorldRect rc = new WorldRect(wpt, tol);
        for (int i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null && n.getStream() == stream && rc.contains(n.getLocation())) {
                return n;
            }
        }
        return null;
    }

    /**
     * Find the stream node that is nearest to wpt (does not need to be within
     * tolerance)
     *
     * @param stream
     * @param wpt
     * @return StreamNode that is nearest to wpt, on stream.
     */
    public StreamNode findNearestStreamNode(StreamElement stream, WorldPt wpt) {
        // Returns the closest node on the stream with no distance limit, or null if the stream has
        // no nodes.
        StreamNode node = null;
        double mindist = Double.MAX_VALUE;
        for (int i = 0; i < _nodeVector.size(); ++i) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null && n.getStream() == stream) {
                if (node == null) {
                    node = n;
                    mindist = wpt.distToPoint(n.getLocation());
                } else {
                    double d = wpt.distToPoint(n.getLocation());
                    if (d < mindist) {
                        node = n;
                        mindist = d;
                    }
                }
            }
        }
        return node;
    }

    /**
     * Finds a downstream node, useful when trying to find the last downstream
     * node on a reach.
     *
     * @param stream
     * @param coord
     * @return StreamNode that is the best choice downstream station found for
     * the coordinante
     */
    public StreamNode findDownstreamNode(StreamElement stream, double coord) {
        StreamNode dnode = null;
        StreamNode node = null;
        for (int i = 0; i < _nodeVector.size(); ++i) {
            node = (StreamNode) _nodeVector.elementAt(i);
            if (node != null && stream == node.getStream()) {
                // Looks for the node with the largest coordinate that is strictly below coord,
                // that is, the next node downstream.
                if (node.getStreamCoord() < coord) {
                    if (dnode == null) {
                        dnode = node;
                    } else if (dnode.getStreamCoord() < node.getStreamCoord()) {
                        dnode = node;
                    }
                }
            }
        }
        return dnode;
    }

    /**
     * Finds the upstream node on a reach, useful when drawing
     *
     * @param stream
     * @param coord
     * @return StreamNode that is the best choice upstream station found for the
     * coordinante
     */
    public StreamNode findUpstreamNode(StreamElement stream, double coord) {
        StreamNode dnode = null;
        StreamNode node = null;
        for (int i = 0; i < _nodeVector.size(); ++i) {
            node = (StreamNode) _nodeVector.elementAt(i);
            if (node != null && stream == node.getStream()) {
                // Looks for the node with the smallest coordinate that is strictly above coord,
                // that is, the next node upstream.
                if (node.getStreamCoord() > coord) {
                    if (dnode == null) {
                        dnode = node;
                    } else if (dnode.getStreamCoord() > node.getStreamCoord()) {
                        dnode = node;
                    }
                }
            }
        }
        return dnode;
    }

    /**
     * Removes a stream from a junction, and then updates the junction location.
     *
     * @param name the stream to remove from associated junctions
     * @param upStream
     * @return boolean true if the operation was successfull
     */
    public boolean removeReachFromJunction(String name, boolean upStream) {
        for (Enumeration e = _lineVector.elements(); e.hasMoreElements();) {
            Object elem = e.nextElement();
            if (elem == null || !(elem instanceof StreamElement)) {
                continue;
            }
            StreamElement reach = (StreamElement) elem;
            if (reach.getName().equals(name)) {
                StreamNode node;
                if (upStream) {
                    node = reach.getUpstreamNode();
                } else {
                    node = reach.getDownstreamNode();
                }
                if (node == null) {
                    return false;
                }
                StreamJunction junc = node.getJunction();
                if (junc != null) {
                    // The reach endpoint is moved 20 screen units up and left so it no longer sits
                    // on the junction. The point is converted to map panel pixels and back, so the
                    // distance in world units depends on the current zoom.
                    junc.removeNode(node);
                    //We want to move the location of the node so it isn't on the junction
                    WorldPt wpt = null;

                    // The upstream option moves the line's last point and the downstream option
                    // moves its first point, following the current direction of the line.
                    if (upStream) {
                        wpt = reach.getLine().getLastPt();
                    } else {
                        wpt = reach.getLine().getFirstPt();
                    }

                    LocalPt lpt = new LocalPt();
                    MapApplicationFrame frame = (MapApplicationFrame) AppDaddy.getFrame();
                    frame.getMapPanel().scale().wp2lp(wpt, lpt);
                    lpt.x -= 20;
                    lpt.y -= 20;
                    frame.getMapPanel().scale().lp2wp(lpt, wpt);
                    reach.resetNodeCoord();
                    // A junction left with one node or fewer is dropped, the same way as when a
                    // reach is deleted.
                    if (junc.getNodeVector().size() <= 1) {
                        // remove this Junction
                        junc.removeAllNodes();
                        _juncVector.removeElement(junc);
                    }
                    updateJunctionLocations();
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works out the stream segments enclosed between the given nodes and fills segVec and ndirVec.
     * In ndirVec, 1 marks a node closed by a node below it and 0 marks the rest. Returns null on
     * success or an error message. At least two nodes are needed.
     */
    public String getStreamSegmentsByNodes(Vector nodeVec, Vector ndirVec, Vector segVec) {
        if (nodeVec == null || ndirVec == null || segVec == null) {
            return "Input vectors are null";
        }
        if (nodeVec.size() < 2) {
            return "Must specify at least two nodes";
        }

        segVec.removeAllElements();
        Node node;
        Vector streamVec = new Vector();
        Stack streamStack = new Stack();
        Vector svec = new Vector();
        int numnodes = nodeVec.size();
        int ndirArray[] = new int[numnodes];
        boolean closedArray[] = new boolean[numnodes];
        int i;

        for (i = 0; i < numnodes; ++i) {
            ndirArray[i] = Integer.MIN_VALUE;
        }
        for (i = 0; i < numnodes; ++i) {
            closedArray[i] = false;
        }

        // Each unvisited node starts a depth-first walk downstream. The walk goes along its own
        // stream and into every stream that flows out of a junction below it. The walk ends when
        // another selected node closes the segment.
        for (int ii = 0; ii < numnodes; ++ii) {
            if (ndirArray[ii] != Integer.MIN_VALUE) {
                continue;
            }
            node = (Node) nodeVec.elementAt(ii);
            ndirArray[ii] = 0;
            streamVec.removeAllElements();
            streamStack.removeAllElements();
            StreamSegment sseg = new StreamSegment();
            sseg.streamIndex = node.getStreamIndex();
            sseg.upstreamStation = node.getStreamStation();
            // A downstream coordinate of 0 means the segment runs to the end of the stream unless
            // another selected node is found below it.
            sseg.downstreamCoord = 0.;
            StreamElement strmelem = getReach(node.getStreamIndex());
            sseg.stream = strmelem;
            if (strmelem != null) {
                streamStack.push(sseg);
            }
            while (!streamStack.isEmpty()) {
                StreamSegment s = (StreamSegment) streamStack.pop();
                // NEGATIVE_INFINITY marks a segment with no upstream station. In that case the
                // upstream coordinate already set on the segment is kept.
                if (s.upstreamStation != Double.NEGATIVE_INFINITY) {
                    s.upstreamCoord = s.stream.getCoordByStation(s.upstreamStation);
                }
                streamVec.addElement(s);
                // Finish the current stream segment if another node is found (ndirArray = 1).
                boolean ifound = false;
                for (int jj = 0; jj < numnodes; ++jj) {
                    Node nj = (Node) nodeVec.elementAt(jj);
                    if (nj == null || nj == node || nj.getStreamIndex() != s.streamIndex) {
                        continue;
                    }
                    double coord = s.stream.getCoordByStation(nj.getStreamStation());
                    // Stream coordinates fall going downstream, from 1 at the upstream end to 0 at
                    // the downstream end. A selected node with a smaller coordinate on the same
                    // stream therefore lies below this segment and closes it. Both nodes are then
                    // marked closed.
                    if (coord < s.upstreamCoord) {
                        ndirArray[ii] = 1;
                        closedArray[ii] = true;
                        ndirArray[jj] = 0;
                        closedArray[jj] = true;
                        s.downstreamStation = nj.getStreamStation();
                        s.downstreamCoord = coord;
                        // Merge streams in input order, no duplicates.
                        for (i = 0; i < streamVec.size(); ++i) {
                            StreamSegment tmpseg = (StreamSegment) streamVec.elementAt(i);
                            if (!segVec.contains(tmpseg)) {
                                segVec.addElement(tmpseg);
                            }
                        }
                        streamVec.removeAllElements();
                        ifound = true;
                        break;
                    }
                }
                // Check for downstream tributaries.
                Vector nv = s.stream.getNodeVector();
                boolean segmentHasDownstreamElements = false;
                for (int kk = 0; kk < nv.size(); ++kk) {
                    StreamNode strmnode = (StreamNode) nv.elementAt(kk);
                    // Only junctions between the segment's upstream coordinate and its closing
                    // node count. Without the second test, tributaries below the closing node
                    // would also be pushed.
                    if (strmnode.getStreamCoord() >= s.upstreamCoord
                            || (ifound && strmnode.getStreamCoord() < s.downstreamCoord)) {
                        continue;
                    }
                    StreamJunction strmjunc = strmnode.getJunction();
                    if (strmjunc == null) {
                        continue;
                    }
                    svec.removeAllElements();
                    strmjunc.getOutflowingStreamSegments(svec);
                    for (int j = 0; j < svec.size(); ++j) {
                        StreamSegment sss = (StreamSegment) svec.elementAt(j);
                        // Outflow from the junction back into the same stream is skipped, so the
                        // walk does not loop on itself.
                        if (sss.streamIndex != s.streamIndex) {
                            streamStack.push(sss);
                            segmentHasDownstreamElements = true;
                        }
                    }
                }
                // If a segment reaches neither a selected node nor a downstream junction, water
                // leaves the area. The method returns at once with the error, and ndirVec is left
                // as it was.
                if (!segmentHasDownstreamElements && !ifound) {
                    return "The set of outflow locations does not form a closed pool, please try again.";
                }
            }
        }
        ndirVec.removeAllElements();
        for (i = 0; i < ndirArray.length; ++i) {
            ndirVec.addElement(Integer.valueOf(ndirArray[i]));
        }
        // Every selected node must have been closed by some walk, either as the start or as the
        // closing node. Otherwise the pool is open.
        for (i = 0; i < closedArray.length; ++i) {
            if (!closedArray[i]) {
                return "The set of inflow and outflow locations does not form a closed pool, please try again.";
            }
        }
        // A null return means success. Any non-null string is an error message for the user.
        return null;

    }

    public int getNextLineIndex() {
        // Returns the current value, then increments it, so each call uses up one reach index.
        return _nextLineIndex++;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return mCrs;
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
        this.mCrs = crs;
    }

    public String getNextDefaultElementName() {
        // Gives a peek at the name the next element would get, without using up the index.
        return "Stream " + _nextLineIndex;
    }

    @Override
    public Object getFieldObject(Field fld) {
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
            // If the field cannot be reached reflectively, the call is handed to Manager. The same
            // happens in setFieldObject for a value of the wrong type.
            return super.getFieldObject(fld);
        }
    }

    @Override
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(fld, fobj);
        }
    }
}
