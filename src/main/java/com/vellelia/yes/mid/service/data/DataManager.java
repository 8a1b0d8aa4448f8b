package com.vellelia.yes.mid.service.data;

/**
 * Owner of the records of a licence read for the data services (DataItem, KeyValue): they keep a
 * reference to it and use none of its members.
 */
final class DataManager {
}
