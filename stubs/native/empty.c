/* Stand-in for the maker's native libraries librender.so and libtech_transfer.so:
   an empty library, so that System.loadLibrary finds them. */
