/*
 * CwdStudio web export: classic crossword (pages written by crossword.classic.HTMLExport).
 * Click a cell (a second click turns the direction) and type the letters; the arrows move,
 * Backspace and Delete clear, Esc shows or hides the help. The clue of the current word is shown
 * under the grid. A word ends at a cell edge drawn thick (class rB across, bB down).
 */
function CwdStudio_ccwd() {
	this.specialChars = {};
	this.dir = 0;
	this.cur = null;
}

/** Typing the key data writes visual into the cell (e.g. one key for the digraph CH). */
CwdStudio_ccwd.prototype.addSpecialChar = function (data, visual) {
	this.specialChars[data] = visual;
};

CwdStudio_ccwd.prototype.init = function (id) {
	var self = this;
	var root = document.getElementById(id);
	var rows = root.getElementsByTagName('table')[0].rows;
	this.id = id;
	this.help = root.querySelector('.help');
	this.clueBox = document.getElementById(id + '_clue');
	// Row 0 and column 0 are the headings; grid cell (x,y) is table cell (x+1,y+1).
	this.grid = [];
	for (var y = 1; y < rows.length; y++) {
		this.grid[y - 1] = [];
		for (var x = 1; x < rows[y].cells.length; x++) {
			var input = rows[y].cells[x].getElementsByTagName('input')[0];
			this.grid[y - 1][x - 1] = input || null;
			if (input) this.initInput(input, x - 1, y - 1);
		}
	}
	document.addEventListener('keydown', function (e) {
		if (e.key == 'Escape' || e.key == 'Esc') self.showHelp();
	});
};

CwdStudio_ccwd.prototype.initInput = function (input, x, y) {
	var self = this;
	input.onmousedown = function () {
		if (self.cur && self.cur.x == x && self.cur.y == y) {
			self.dir = 1 - self.dir;
			self.showWord();
		}
	};
	input.onfocus = function () { self.cur = {x: x, y: y}; self.showWord(); };
	input.onkeydown = function (e) { self.keyDown(e || window.event); };
	// Typing that sends no key names (some touch keyboards) still leaves one upper-case letter.
	input.oninput = function () { this.value = this.value.slice(-1).toUpperCase(); };
};

CwdStudio_ccwd.prototype.input = function (x, y) {
	return (y >= 0 && y < this.grid.length && x >= 0) ? this.grid[y][x] || null : null;
};

/** True when cells (x,y) and (x+dx,y+dy) belong to one word. */
CwdStudio_ccwd.prototype.joined = function (x, y, dx, dy) {
	var a = this.input(x, y), b = this.input(x + dx, y + dy);
	if (!a || !b) return false;
	var first = (dx + dy > 0) ? a : b;
	return !new RegExp('(^| )' + (dx ? 'rB' : 'bB') + '( |$)').test(first.parentNode.className);
};

/** Marks the current word and shows its clue. */
CwdStudio_ccwd.prototype.showWord = function () {
	var x = this.cur.x, y = this.cur.y, dx = this.dir == 0 ? 1 : 0, dy = 1 - dx;
	var marked = document.getElementById(this.id).querySelectorAll('td.word');
	for (var i = 0; i < marked.length; i++) marked[i].className = marked[i].className.replace(/ word/g, '');
	while (this.joined(x, y, -dx, -dy)) { x -= dx; y -= dy; }
	var span = document.getElementById(this.id + '_clue_' + x + '_' + y + '_' + this.dir);
	this.clueBox.innerHTML = span ? span.innerHTML : '&nbsp;';
	this.input(x, y).parentNode.className += ' word';
	while (this.joined(x, y, dx, dy)) {
		x += dx; y += dy;
		this.input(x, y).parentNode.className += ' word';
	}
};

CwdStudio_ccwd.prototype.move = function (dx, dy) {
	var next = this.input(this.cur.x + dx, this.cur.y + dy);
	if (next) next.focus();
};

CwdStudio_ccwd.prototype.keyDown = function (e) {
	if (e.ctrlKey || e.altKey || e.metaKey) return;
	var dx = this.dir == 0 ? 1 : 0, dy = 1 - dx, input = this.input(this.cur.x, this.cur.y);
	switch (e.key) {
		case 'ArrowLeft': case 'Left': this.dir = 0; this.move(-1, 0); break;
		case 'ArrowRight': case 'Right': this.dir = 0; this.move(1, 0); break;
		case 'ArrowUp': case 'Up': this.dir = 1; this.move(0, -1); break;
		case 'ArrowDown': case 'Down': this.dir = 1; this.move(0, 1); break;
		case 'Backspace': input.value = ''; if (this.joined(this.cur.x, this.cur.y, -dx, -dy)) this.move(-dx, -dy); break;
		case 'Delete': case 'Del': input.value = ''; break;
		default:
			if (!e.key || e.key.length != 1 || e.key == ' ') return;
			input.value = this.specialChars[e.key] || e.key.toUpperCase();
			if (this.joined(this.cur.x, this.cur.y, dx, dy)) this.move(dx, dy);
	}
	e.preventDefault();
};

/** Shows the help block, or hides it when shown. */
CwdStudio_ccwd.prototype.showHelp = function () {
	this.help.style.display = this.help.style.display == 'block' ? 'none' : 'block';
};
