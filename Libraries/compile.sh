#!/bin/sh
# Compiles an AI's Java source for JavaLauncher, which sets SOURCE_FILE, CLASS_PATH and OUTPUT_FOLDER.
# javac's messages go to stderr, and its exit code is this script's.
exec javac -encoding UTF-8 -cp "$CLASS_PATH" -d "$OUTPUT_FOLDER" "$SOURCE_FILE"
