package hec.client;

/**
 Interface to handle report printing for an object.
*/
public interface Report {
  /**
   prints the report.
  */
  void printReport();
}
