# Stand-in for the game's Python client runner, Libraries/RunPythonClient.py, which is not part of
# this project. It creates the player's PlayerAI, connects to the server on 127.0.0.1, sends the
# player's uuid and prints what the server sends until it closes the connection.
# Started as: python3 RunPythonClient.py -c CONFIG -d PLAYER_INDEX -u UUID -cp AI_FOLDER
import argparse
import json
import os
import socket
import sys

parser = argparse.ArgumentParser()
for option in ("-c", "-d", "-u", "-cp"):
    parser.add_argument(option)
args = parser.parse_args()

sys.path.insert(0, args.cp)
from PlayerAI import PlayerAI

ai = PlayerAI()
print("Created", type(ai).__name__, flush=True)

with open(os.path.join("Presets", args.c + ".json"), encoding="utf-8") as preset:
    port = json.load(preset)["portNumber"]

with socket.create_connection(("127.0.0.1", port)) as connection:
    connection.sendall((args.u + "\n").encode())
    for line in connection.makefile(encoding="utf-8"):
        print(line.rstrip("\n"), flush=True)
