/*
 * Command-line tool that scales the coordinates of a stream alignment file by a fixed
 * feet-to-metres or metres-to-feet factor and saves the result under the same name. main parses -f
 * and -c, the constructor resolves the file, and convertStream(String) maps the type to a factor
 * for the private overload. That overload reads the alignment, multiplies stream line points and
 * node locations, renames the original to ".orig" and writes the converted alignment. Each failure
 * ends the process with its own exit code instead of throwing.
 */
package hec.util;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.io.File;
import java.util.Vector;

public class StreamAlignConverter
{

    /**
     * StreamAlignment to convert
     */
    protected StreamAlignment _alignment;

    /**
     * conversion factor to be applied
     */
    protected double _conversionFactor;

    /**
     * Identifier of the stream alignment file
     */
    Identifier _oldId;

    /**
     * Conversion type for conversion to metric
     */
    public static final String TO_METRIC = "TOSI";

    /**
     * Conversion type for conversion to english
     */
    public static final String TO_ENGLISH = "TOENGLISH";

    /**
     * Multiply English by this value to get metric
     */
    public static final double TO_METRIC_FACTOR = 0.3048;

    /**
     * Multiply metric by this value to get English
     */
    public static final double TO_ENGLISH_FACTOR = 3.28083;

    /**
     * Builds the identifier from the path and attaches the file only once it is known to exist,
     * exiting with 4 otherwise, so later reads can rely on the file having been present.
     */
    public StreamAlignConverter(String sourceFileName)
    {
        _oldId = new Identifier(sourceFileName);
        FilePath path = new FilePath(sourceFileName);
        HecFileImpl file = new HecFileImpl(path);
        if (!file.exists())
        {
            System.out.println("StreamAlignConverter: Failed to find file " + file.getPath());
            System.exit(4); //file not found
        }
        _oldId.setFile(file);

    }

    public void convertStream(String conversion)
    {
        // Matching ignores case, so "tosi" also selects metric; any other text, including main's
        // empty default when -c is absent, exits with 1.
        if (conversion.equalsIgnoreCase(TO_METRIC))
        {
            convertStream(TO_METRIC_FACTOR);
        }
        else if (conversion.equalsIgnoreCase(TO_ENGLISH))
        {
            convertStream(TO_ENGLISH_FACTOR);
        }
        else
        {
            System.out.println("Unknown conversion type " + conversion);
            System.exit(1); //unknown conversion type
        }
    }

    /**
     * Convert a StreamAlignment
     */
    private boolean convertStream(double conversionFactor)
    {
        // A fresh alignment is made on each call, and the identifier is set on it before the read.
        _alignment = new StreamAlignment();

        _alignment.setIdentifier(_oldId);

        if (!_alignment.readFile(_oldId))
        {
            System.out.println("Failed to read streamalignment file " + _oldId.getPath());
            System.exit(2);//failed to parse...
            return false;
        }

        Vector streamList = _alignment.getElementVector();
        for (int y =0; y<streamList.size(); y++)
        {
            StreamElement streamElement = (StreamElement)streamList.get(y);
            //convert a copy of the start location
            WorldPt pt = new WorldPt(streamElement.getReferencePt());
            pt.e *= conversionFactor;
            pt.n *= conversionFactor;
            //convert the stream
            WorldLine line = streamElement.getLine();
            Vector pts = line.pts;
            // Scales each point of the stream's line; with TO_METRIC_FACTOR a coordinate of 1000
            // becomes 304.8.
            for (int j =0; j<pts.size(); j++)
            {
                pt = (WorldPt)pts.get(j);
                pt.e *= conversionFactor;
                pt.n *= conversionFactor;
            }

        }

        //now do nodes
        Vector nodes = _alignment.getNodeVector();

        // Node locations get the same factor; with TO_ENGLISH_FACTOR 100 becomes 328.083.
        for (int i = 0; i<nodes.size(); i++)
        {
            StreamNode node = (StreamNode)nodes.get(i);
            WorldPt nodePt = node.getLocation();
            nodePt.e *= conversionFactor;
            nodePt.n *= conversionFactor;
        }

        ((HecFileImpl)_oldId.getFile()).renameTo(new File(_oldId.getPath() + ".orig"));

        // Runs after the original has been renamed to its path plus ".orig", so the converted data
        // takes the original name while the unconverted file is kept beside it.
        _alignment.writeFile(_oldId);

        return true;
    }

    /**
     * Prints out how to use it
     */
    public static void printUsage()
    {
        System.out.println("USAGE: StreamAlignConverter -f <streamalignment file> -c <TOENGLISH | TOSI>");
    }

    /**
     * Program starts here
     */
    public static void main(String args[])
    {
        String convType = "";
        String file = "";

        // With no arguments at all, usage is printed and the process exits with 3.
        if (args.length == 0)
        {
            printUsage();
            System.exit(3);
        }

        for (int r = 0; r<args.length; r++)
        {
            // Both "-f name" and "-fname" forms work, and likewise "-c TOSI" or "-cTOSI"; unknown
            // arguments are skipped, and a repeated flag overwrites the earlier value.
            if (args[r].startsWith("-f"))
            {
                if (args[r].length() == 2)
                {
                    file = args[r+1];
                    r++;
                }
                else
                {
                    file = args[r].substring(2);
                }
            }
            else if (args[r].startsWith("-c"))
            {
                if (args[r].length() == 2)
                {
                    convType = args[r+1];
                    r++;
                }
                else
                {
                    convType = args[r].substring(2);
                }
            }
        }
        // The constructor runs first, so a missing file exits with 4 before the conversion type is
        // checked.
        StreamAlignConverter streamAlignConverter = new StreamAlignConverter(file);
        streamAlignConverter.convertStream(convType);
    }
}
