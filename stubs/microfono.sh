#!/bin/sh
# Microphone stand-in, the feeder: keeps the FIFO that stubs/asound.conf records from (BANCO_MIC,
# default /tmp/mic.raw) fed with a raw 16-bit little-endian mono PCM file (argument 1, default
# /tmp/mic.pcm) at 44100 samples a second, as a microphone delivers them. Needs sox and pv.
pcm=${1:-/tmp/mic.pcm}
fifo=${BANCO_MIC:-/tmp/mic.raw}
[ -f "$pcm" ] || sox -n -r 44100 -c 1 -b 16 -e signed -t raw "$pcm" synth 600 sine 600 vol 0.5
[ -p "$fifo" ] || { rm -f "$fifo"; mkfifo "$fifo"; }
while true; do pv -q -L 88200 "$pcm" > "$fifo" 2> /dev/null; done
