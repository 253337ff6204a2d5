/*
 * Converts streamflow measurements between the flat LegacyStreamflowMeasurement and the nested
 * Measurement, which keeps USGS and streamflow details in sub-objects. It also supplies one shared
 * XmlMapper whose Instant handling uses a private ISO-8601 serializer and a lenient deserializer.
 * buildInstantToMeasurementsMap groups measurements into a sorted map keyed by the instant of each
 * measurement's ref. The mapper, built once when the class loads, is the only state.
 */
package hec.db.util.measurement;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import hec.db.util.measurement.legacy.LegacyStreamflowMeasurement;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;
import mil.army.usace.hec.metadata.measurement.StreamflowMeasurement;
import mil.army.usace.hec.metadata.measurement.UsgsMeasurement;

public final class CwmsMeasurementUtil {
    /**
     * One instance is created when the class loads, and getXmlMapper returns this same object to
     * every caller, so any configuration change a caller makes affects all other users.
     */
    private static final XmlMapper XML_MAPPER = buildXmlMapper();

    // Private constructor to prevent instantiation
    private CwmsMeasurementUtil() {
        throw new AssertionError("Don't instantiate utility classes");
    }

    private static XmlMapper buildXmlMapper() {
        XmlMapper retVal = new XmlMapper();
        retVal.registerModule(new JavaTimeModule());  // Register the JavaTimeModule

        // Register the custom serializer and deserializer for Instant objects
        SimpleModule module = new SimpleModule();
        // Instants are written through the private InstantSerializer and read through
        // InstantDeserializer, which are registered here in addition to the JavaTimeModule
        // registered above.
        module.addSerializer(Instant.class, new InstantSerializer());
        module.addDeserializer(Instant.class, new InstantDeserializer());
        retVal.registerModule(module);
        return retVal;
    }

    public static XmlMapper getXmlMapper() {
        return XML_MAPPER;
    }

    /**
     * Builds the USGS and streamflow sub-objects from the flat legacy fields first, then nests
     * them in the new Measurement along with the top-level fields. The declared
     * DataSetIllegalArgumentException propagates from these builder calls.
     */
    public static Measurement convertLegacyMeasurementToNew(LegacyStreamflowMeasurement oldMeasurement) throws DataSetIllegalArgumentException {
        UsgsMeasurement usgsMeasurement = new UsgsMeasurement.Builder()
                .withAirTemp(oldMeasurement.getAirTemp())
                .withCurrentRating(oldMeasurement.getCurrentRating())
                .withControlCondition(oldMeasurement.getControlCondition())
                .withFlowAdjustment(oldMeasurement.getFlowAdjustment())
                .withDeltaHeight(oldMeasurement.getDeltaHeight())
                .withDeltaTime(oldMeasurement.getDeltaTime())
                .withPercentDifference(oldMeasurement.getPercentDifference())
                .withRemarks(oldMeasurement.getRemarks())
                .withShiftUsed(oldMeasurement.getShiftUSed())
                .withWaterTemp(oldMeasurement.getWaterTemp())
                .build();

        StreamflowMeasurement streamflowMeasurement = new StreamflowMeasurement.Builder()
                .withFlow(oldMeasurement.getFlow())
                .withGageHeight(oldMeasurement.getGageHeight())
                .withQuality(oldMeasurement.getQuality())
                .build();

        return new Measurement.Builder()
                .withAgency(oldMeasurement.getAgency())
                .withInstant(oldMeasurement.getInstant())
                .withOfficeId(oldMeasurement.getOfficeId())
                .withLocationId(oldMeasurement.getLocationId())
                .withInstant(oldMeasurement.getInstant())
                .withNumber(oldMeasurement.getMeasurementNumber())
                .withFlowUnit(oldMeasurement.getFlowUnit())
                .withHeightUnit(oldMeasurement.getHeightUnit())
                .withParty(oldMeasurement.getParty())
                .withTempUnit(oldMeasurement.getTempUnit())
                .withUsed(oldMeasurement.isUsed())
                .withWmComments(oldMeasurement.getWmComments())
                .withUsgsMeasurement(usgsMeasurement)
                .withStreamflowMeasurement(streamflowMeasurement)
                .build();

    }

    /**
     * Top-level fields are always copied. Fields from the USGS and streamflow sub-objects are
     * copied only when that sub-object is non-null; otherwise the legacy fields keep whatever
     * values the no-argument constructor gives them.
     */
    public static LegacyStreamflowMeasurement convertNewMeasurementToLegacy(Measurement newMeasurement) {
        LegacyStreamflowMeasurement oldMeasurement = new LegacyStreamflowMeasurement();

        // Setting basic properties that exist in both Measurement and LegacyStreamflowMeasurement
        oldMeasurement.setAgency(newMeasurement.getAgency());
        oldMeasurement.setInstant(newMeasurement.getInstant());
        oldMeasurement.setOfficeId(newMeasurement.getOfficeId());
        oldMeasurement.setLocationId(newMeasurement.getLocationId());
        oldMeasurement.setMeasurementNumber(newMeasurement.getNumber());
        oldMeasurement.setFlowUnit(newMeasurement.getFlowUnit());
        oldMeasurement.setHeightUnit(newMeasurement.getHeightUnit());
        oldMeasurement.setParty(newMeasurement.getParty());
        oldMeasurement.setTempUnit(newMeasurement.getTempUnit());
        oldMeasurement.setUsed(newMeasurement.isUsed());
        oldMeasurement.setWmComments(newMeasurement.getWmComments());

        // Setting UsgsMeasurement properties
        UsgsMeasurement usgsMeasurement = newMeasurement.getUsgsMeasurement();
        if (usgsMeasurement != null) {
            oldMeasurement.setAirTemp(usgsMeasurement.getAirTemp());
            oldMeasurement.setCurrentRating(usgsMeasurement.getCurrentRating());
            oldMeasurement.setControlCondition(usgsMeasurement.getControlCondition());
            oldMeasurement.setFlowAdjustment(usgsMeasurement.getFlowAdjustment());
            oldMeasurement.setDeltaHeight(usgsMeasurement.getDeltaHeight());
            oldMeasurement.setDeltaTime(usgsMeasurement.getDeltaTime());
            oldMeasurement.setPercentDifference(usgsMeasurement.getPercentDifference());
            oldMeasurement.setRemarks(usgsMeasurement.getRemarks());
            oldMeasurement.setShiftUsed(usgsMeasurement.getShiftUsed());
            oldMeasurement.setWaterTemp(usgsMeasurement.getWaterTemp());
        }

        // Setting StreamflowMeasurement properties
        StreamflowMeasurement streamflowMeasurement = newMeasurement.getStreamflowMeasurement();
        if (streamflowMeasurement != null) {
            oldMeasurement.setFlow(streamflowMeasurement.getFlow());
            oldMeasurement.setGageHeight(streamflowMeasurement.getGageHeight());
            oldMeasurement.setQuality(streamflowMeasurement.getQuality());
        }

        return oldMeasurement;
    }

    private static class InstantSerializer extends JsonSerializer<Instant> {
        @Override
        public void serialize(Instant value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // ISO_INSTANT always writes UTC with a trailing "Z", so a value parsed from an offset
            // or zoned string is written back in UTC form.
            gen.writeString(DateTimeFormatter.ISO_INSTANT.format(value));
        }
    }

    private static class InstantDeserializer extends JsonDeserializer<Instant> {
        @Override
        public Instant deserialize(JsonParser curParser, DeserializationContext ctxt) throws IOException {
            String text = curParser.getText();
            // A text of a lone ":" is read as no instant and yields null instead of failing to
            // parse.
            if (":".equals(text)) {
                return null;
            }
            // Tries three parsers in turn: Instant.parse for text ending in "Z", then the offset
            // form such as "T12:00:00+05:00", then the zoned form with a bracketed region id. Only
            // the last failure is attached as the cause of the IOException.
            try {
                // Attempt to parse using Instant.parse (ISO-8601)
                return Instant.parse(text);
            } catch (Exception e) {
                try {
                    // Fallback to parsing using OffsetDateTime
                    OffsetDateTime offsetDateTime = OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                    return offsetDateTime.toInstant();
                } catch (Exception ex) {
                    try {
                        // Further fallback to parsing using ZonedDateTime
                        ZonedDateTime zonedDateTime = ZonedDateTime.parse(text, DateTimeFormatter.ISO_ZONED_DATE_TIME);
                        return zonedDateTime.toInstant();
                    } catch (Exception finalEx) {
                        // If all parsing attempts fail, throw an exception
                        throw new IOException("Failed to parse date-time string: " + text, finalEx);
                    }
                }
            }
        }
    }

    /**
     * Measurements whose ref or ref instant is null are dropped. Keys are sorted ascending by the
     * TreeMap, and measurements sharing an instant appear in the iteration order of refMap, which
     * follows its MeasurementRef keys.
     */
    public static NavigableMap<Instant, List<Measurement>> buildInstantToMeasurementsMap(NavigableMap<MeasurementRef, Measurement> refMap) {
        NavigableMap<Instant, List<Measurement>> retVal = new TreeMap<>();
        Collection<Measurement> values = refMap.values();
        for (Measurement measurement : values) {
            MeasurementRef ref = measurement.getRef();
            if (ref != null) {
                Instant isoDate = ref.getInstant();
                if (isoDate != null) {
                    List<Measurement> measList;
                    if (retVal.containsKey(isoDate)) {
                        measList = retVal.get(isoDate);
                    } else {
                        measList = new ArrayList<>();
                    }
                    measList.add(measurement);
                    retVal.put(isoDate, measList);
                }

            }
        }

        return retVal;
    }
}
