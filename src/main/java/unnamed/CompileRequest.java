package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A request to the account server. On the wire: the command (short), the number of arguments
 * (byte), each argument (UTF), code and type (int), the body's length (int) and the body.
 */
final class CompileRequest {
	private final short command;
	private final ArrayList<String> arguments = new ArrayList<>();
	private int code, type;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final DataOutputStream data = new DataOutputStream(body);

	CompileRequest(short command) {
		this.command = command;
	}

	void setArgument(int index, String value) {
		while (arguments.size() <= index) arguments.add("");
		arguments.set(index, value == null ? "" : value);
	}

	void setCode(int code) {
		this.code = code;
	}

	void setType(int type) {
		this.type = type;
	}

	void writeInt(int value) throws IOException {
		data.writeInt(value);
	}

	void writeBytes(byte[] bytes) throws IOException {
		data.write(bytes);
	}

	void writeTo(DataOutputStream out) throws IOException {
		out.writeShort(command);
		out.writeByte(arguments.size());
		for (String argument : arguments) out.writeUTF(argument);
		out.writeInt(code);
		out.writeInt(type);
		out.writeInt(body.size());
		body.writeTo(out);
	}
}
