// Stand-in for the JSON transaction server: the caller's session.
package net.rl.obj.json.transaction;

public class Session {
}
