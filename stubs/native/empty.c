/* Stand-in for a native library the vendor's date/time engine links (json_cpp, gnustl_shared,
 * regex-re2-gnustl-rtti): the stand-in engine needs none of them, so it is empty. */
