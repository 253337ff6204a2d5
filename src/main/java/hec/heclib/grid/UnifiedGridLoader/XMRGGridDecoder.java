package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;

/**
 * Decodes an XMRG file: Fortran unformatted records, each framed by its byte length, in either
 * byte order. Record 1 holds the HRAP origin and size (XOR, YOR, MAXX, MAXY); record 2 the
 * header, whose 66-byte form carries the valid time "ccyy-mm-dd hh:mm:ss" at byte 38; then one
 * record a row, south to north, of MAXX 2-byte values in 1/100 mm, negative meaning missing.
 * The valid time ends the one-hour grid; without it the file name "xmrgMMDDYYYYHHz" gives it.
 */
public class XMRGGridDecoder extends GridDecoder {
    private static Logger _logger = Logger.getLogger(XMRGGridDecoder.class.getName());

    @Override
    public GridData decode() throws GridException, IOException {
        if (_inputFile == null) {
            throw new GridException("The input grid file name is not initialized");
        }
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(Paths.get(_inputFile)));
        // 24 bytes is the first record in full: a 4-byte length, four ints and a 4-byte closing
        // length.
        if (buf.remaining() < 24) {
            throw new GridException("Not an XMRG file: " + _inputFile);
        }
        // The first record is 16 bytes (four ints). If its length does not read 16 in the default
        // big-endian order, little-endian is tried; if neither matches, the file is rejected.
        if (buf.getInt(0) != 16) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
            if (buf.getInt(0) != 16) {
                throw new GridException("Not an XMRG file: " + _inputFile);
            }
        }
        // Skips the first record's opening length; the read at 540 skips its closing length.
        buf.getInt();
        int xor = buf.getInt();
        int yor = buf.getInt();
        int maxx = buf.getInt();
        int maxy = buf.getInt();
        buf.getInt();
        _logger.info("XMRG origin " + xor + " " + yor + " size " + maxx + " x " + maxy);

        HecTime endTime = null;
        int headerLength = buf.getInt();
        // A record length equal to one row (maxx * 2, e.g. 670 for 335 columns) means there is no
        // header. In that case the int just read is the first row's opening length.
        if (headerLength != maxx * 2) {
            byte[] header = new byte[headerLength];
            buf.get(header);
            // Skips the header record's closing length.
            buf.getInt();
            if (headerLength == 66) {
                // Bytes 38 to 57 of the 66-byte header. The 19-character time is trimmed from
                // them, and parse ignores anything left after it.
                endTime = Util.javaDateToHecTime(Util.parseTimeString(new String[] {"yyyy-MM-dd HH:mm:ss"},
                        new String(header, 38, 20, "US-ASCII")));
            }
        } else {
            // Steps back over the row length just read, so the row loop reads it again.
            buf.position(buf.position() - 4);
        }
        // The file name is used only when there is no 66-byte header or its time did not parse.
        // The trailing "z" is dropped, the ten-digit form is tried first and the eight-digit form
        // after it.
        if (endTime == null) {
            String name = FilenameUtils.getName(_inputFile).toLowerCase();
            if (name.startsWith("xmrg")) {
                endTime = Util.javaDateToHecTime(Util.parseTimeString(new String[] {"MMddyyyyHH", "MMddyyHH"},
                        name.substring(4).replaceAll("z$", "")));
            }
        }
        if (endTime == null) {
            throw new GridException("Unknown start/end times");
        }
        HecTime startTime = new HecTime(endTime);
        // The grid covers the one hour that ends at the valid time.
        startTime.addHours(-1);

        float[] data = new float[maxx * maxy];
        try {
            for (int row = 0; row < maxy; row++) {
                // Each row record must hold exactly maxx 2-byte values; any other length stops
                // decoding.
                if (buf.getInt() != maxx * 2) {
                    throw new GridException("Bad row record " + row + " in XMRG file " + _inputFile);
                }
                for (int col = 0; col < maxx; col++) {
                    short v = buf.getShort();
                    // Rows are stored in file order, south to north. A stored 1234 becomes 12.34
                    // mm, and any negative value becomes UNDEFINED.
                    data[row * maxx + col] = v < 0 ? GridData.UNDEFINED : v / 100f;
                }
                buf.getInt();
            }
        } catch (java.nio.BufferUnderflowException e) {
            throw new GridException("XMRG file is too short: " + _inputFile);
        }

        GridData gridData = new GridData();
        HrapInfo gridInfo = new HrapInfo();
        gridData.initGridInfo(gridInfo);
        gridInfo.setCellInfo(xor, yor, maxx, maxy, 4762.5f);
        gridInfo.setGridTimes(startTime, endTime);
        gridInfo.setParameterInfo("mm", 1);
        gridData.setData(data);
        return gridData;
    }
}
